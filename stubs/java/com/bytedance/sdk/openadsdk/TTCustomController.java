// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.TTCustomController: the privacy switches an app gives the SDK; every default allows nothing and gives no identifier. No ad SDK runs here.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import java.util.Map;

public abstract class TTCustomController {
    public boolean isCanUseLocation() { return false; }
    public LocationProvider getTTLocation() { return null; }
    public boolean alist() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public String getDevImei() { return null; }
    public boolean isCanUseWifiState() { return false; }
    public String getMacAddress() { return null; }
    public boolean isCanUseWriteExternal() { return false; }
    public String getDevOaid() { return null; }
    public boolean isCanUseAndroidId() { return false; }
    public String getAndroidId() { return null; }
    public boolean isCanUsePermissionRecordAudio() { return false; }
    public Map<String, Object> userPrivacyConfig() { return null; }
    public IMediationPrivacyConfig getMediationPrivacyConfig() { return null; }
}
