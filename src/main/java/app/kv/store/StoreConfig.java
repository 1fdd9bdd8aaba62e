package app.kv.store;

import android.content.Context;

/** The one key-value store's settings: the app context and the store's file name. */
public class StoreConfig {
    public static StoreConfig instance;

    public final Context context;
    public final String name;

    public StoreConfig(Context context, String name) {
        // Prefers the application context so a passed activity isn't held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Null or empty name falls back to "app_store".
        this.name = name == null || name.isEmpty() ? "app_store" : name;
    }
}
