// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.AdConfig: the SDK init settings read by the app's config converter. No ad SDK runs here.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;

import java.util.Map;

public interface AdConfig {
    String getAppId();
    String getAppName();
    boolean isPaid();
    String getKeywords();
    String getData();
    int getTitleBarTheme();
    boolean isAllowShowNotify();
    boolean isDebug();
    int[] getDirectDownloadNetworkType();
    boolean isSupportMultiProcess();
    TTCustomController getCustomController();
    int getAgeGroup();
    int getThemeStatus();
    int getPluginUpdateConfig();
    Map<String, Object> getInitExtra();
    boolean isUseMediation();
    IMediationConfig getMediationConfig();
}
