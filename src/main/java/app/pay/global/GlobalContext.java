package app.pay.global;

import android.content.Context;

/** The application context the payment helpers read preferences with (set at start up). */
public final class GlobalContext {
    public static Context context;

    private GlobalContext() {
    }

    public static void init(Context c) {
        // Keeps the application context so a passed activity isn't held.
        context = c == null ? null : c.getApplicationContext();
    }
}
