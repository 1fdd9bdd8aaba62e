// Stand-in for the Kuaishou ad SDK entry com.kwad.sdk.api.KsAdSDK. No ad SDK runs here: start tells
// the start callback given to init that it failed (on the main thread, after the current call).
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    private static SdkConfig config;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start() {
        SdkConfig current = config;
        if (current != null && current.startCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.startCallback.onFail(-1, "Kuaishou SDK is not available"));
        }
    }

    /**
     * Fixed here; the real SDK returns its own version.
     */
    public static String getSDKVersion() {
        return "0.0.0";
    }
}
