// Stand-in for the GroMore Kuaishou adapter's log com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog:
// writes to the Android log.
package com.bytedance.msdk.adapter.ks.base.utils;

import android.util.Log;

public final class MediationApiLog {
    private MediationApiLog() {
    }

    public static void i(String message) {
        Log.i("TTMediationSDK", String.valueOf(message));
    }
}
