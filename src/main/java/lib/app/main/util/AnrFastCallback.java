package lib.app.main.util;

import android.util.Log;

import xcrash.ICrashCallback;

/** Called by xCrash as soon as an ANR is seen, before its full log is written. */
public final class AnrFastCallback implements ICrashCallback {
    public static final AnrFastCallback INSTANCE = new AnrFastCallback();

    private AnrFastCallback() {
    }

    @Override
    public void onCrash(String logPath, String emergency) {
        // The null check keeps the word null out of the message when no log path is given.
        Log.w("Crash", "ANR seen" + (logPath != null ? ", log " + logPath : ""));
    }
}
