// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.ComplianceInfo: the
// app-download compliance details of a feed ad. Plain holder; no ad is ever served here.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public class ComplianceInfo {
    private final String appName;
    private final String appVersion;
    private final String developerName;
    private final String privacyUrl;
    private final Map<String, String> permissionsMap;

    public ComplianceInfo(String appName, String appVersion, String developerName, String privacyUrl,
                          Map<String, String> permissionsMap) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.developerName = developerName;
        this.privacyUrl = privacyUrl;
        this.permissionsMap = permissionsMap;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public Map<String, String> getPermissionsMap() {
        return permissionsMap;
    }
}
