// Stand-in for the Tencent GDT (YLH) ad SDK class com.qq.e.comm.managers.status.SDKStatus: the
// version of the plugin built into the SDK (none here: 0).
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static int getBuildInPluginVersion() {
        // Fixed at 0 here; the real SDK reports its plugin version.
        return 0;
    }

    public static String getSDKVersion() {
        return "0";
    }
}
