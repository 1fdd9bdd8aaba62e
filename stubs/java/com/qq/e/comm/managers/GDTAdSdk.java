// Stand-in for Tencent GDT (YLH) ad SDK entry com.qq.e.comm.managers.GDTAdSdk. No ad SDK runs here:
// start always reports a failure (on the main thread, after the current call).
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GDTAdSdk {
    /** Start result callback. */
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private GDTAdSdk() {
    }

    /**
     * Ignores both arguments here, unlike the real SDK.
     */
    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStartFailed(new IllegalStateException("GDT SDK is not available")));
        }
    }
}
