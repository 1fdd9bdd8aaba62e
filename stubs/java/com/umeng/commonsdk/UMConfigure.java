// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (analytics set-up). Nothing is collected or
// sent.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
