// Stand-in for the Pangle (CSJ) open-ad SDK internal logger com.bytedance.sdk.component.utils.qt (R8
// name). No ad SDK runs here; w(Throwable) writes the throwable to the Android log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class qt {
    private qt() {
    }

    public static void w(Throwable t) {
        Log.w("TTAd", t);
    }
}
