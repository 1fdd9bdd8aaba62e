// Stand-in for the Pangle (CSJ) open-ad SDK entry com.bytedance.sdk.openadsdk.TTAdSdk. No ad SDK
// runs here: start always reports a failure (on the main thread,
// after the current call) so the app goes on without ads.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    /** Start result callback. */
    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private TTAdSdk() {
    }

    public static void start(Callback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.fail(4000, "Pangle SDK is not available"));
        }
    }
}
