package app.ads.nativead;

import android.util.Log;

/** The ad adapters' debug log: writes a line only while canLog is on (set per ad load). */
public final class DepotsSuccessConsumer {
    private static final String TAG = "AdAdapter";

    /**
     * This is one static switch for every adapter: the load that set it last decides whether all
     * of them log.
     */
    public static boolean canLog;

    private DepotsSuccessConsumer() {
    }

    public static void log(String message) {
        if (canLog) {
            Log.d(TAG, message);
        }
    }

    public static void accept(String message) {
        log(message);
    }
}
