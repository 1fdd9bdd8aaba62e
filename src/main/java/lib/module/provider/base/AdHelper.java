package lib.module.provider.base;

import android.content.Context;

/** Shared ad-provider settings: the application context and the load timeout (ms). */
public final class AdHelper {
    public static Context context;
    public static long timeout;

    private AdHelper() {
    }
}
