package app.kv.store.impl;

/** A persistent string key-value store. */
public interface Store {
    /**
     * defaultValue comes back when the key is absent.
     */
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    void remove(String key);
}
