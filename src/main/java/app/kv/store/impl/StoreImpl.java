/*
 * Keeps strings in the shared preferences file named by the static config; each write is applied
 * in the background, so the call returns before the data reaches disk.
 */
package app.kv.store.impl;

import android.content.SharedPreferences;

import app.kv.store.StoreConfig;

/** The store kept in the shared preferences file named by the config. */
public class StoreImpl implements Store {
    public static StoreImpl instance;
    public static StoreConfig config;

    /**
     * The config must be set first; mode 0 makes the file private.
     */
    private SharedPreferences prefs() {
        return config.context.getSharedPreferences(config.name, 0);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
