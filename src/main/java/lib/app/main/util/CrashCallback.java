package lib.app.main.util;

import android.util.Log;

import xcrash.ICrashCallback;

/** Called by xCrash after it wrote a crash or ANR log; the log stays for the next start to handle. */
public final class CrashCallback implements ICrashCallback {
    public static final CrashCallback INSTANCE = new CrashCallback();

    private CrashCallback() {
    }

    @Override
    public void onCrash(String logPath, String emergency) {
        // Only logs; the log file is left in place so the next start can send it.
        Log.e("Crash", "crash log " + logPath + (emergency != null ? ", emergency: " + emergency : ""));
    }
}
