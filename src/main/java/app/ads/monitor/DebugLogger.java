/*
 * Logs under one fixed tag; String.valueOf turns a null message into the text "null" before it
 * reaches Log.
 */
package app.ads.monitor;

import android.util.Log;

/** Debug log of the ad SDK monitor. */
public class DebugLogger {
    private final String tag;

    public DebugLogger(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void e(String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
