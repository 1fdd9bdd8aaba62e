package app.ads;

import android.content.Context;

/** Settings a screen gives its native ad before loading it: context, index, width and height. */
public final class AdConfig {
    /**
     * These fields are static, so each load overwrites what the previous screen set.
     */
    public static Context context;
    public static int adIndex;
    public static int width;
    public static int height;

    private AdConfig() {
    }
}
