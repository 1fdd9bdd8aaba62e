package app.pay.util;

import android.content.Context;

/** String preferences of the payment helpers, in their own preferences file. */
public final class PrefStore {
    private static final String FILE = "pay_pref";

    private PrefStore() {
    }

    /** The stored string; scope (may be null) is not used. */
    public static String getString(Object scope, Context context, String key, String defaultValue) {
        // Without a context nothing is read and the default is returned.
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(FILE, 0).getString(key, defaultValue);
    }

    public static void putString(Object scope, Context context, String key, String value) {
        // Without a context the write is dropped.
        if (context == null) {
            return;
        }
        // apply() writes to disk in the background; the new value is readable at once in this
        // process.
        context.getSharedPreferences(FILE, 0).edit().putString(key, value).apply();
    }
}
