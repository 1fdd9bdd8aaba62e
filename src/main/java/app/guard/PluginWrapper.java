package app.guard;

import ms.bz.bd.c.Pgl.m0;

/** Wraps a handle to a loaded protection plugin. */
public class PluginWrapper {
    public final m0 handle;

    public PluginWrapper(m0 handle) {
        this.handle = handle;
    }

    public String getKey() {
        // A null handle gives a null key instead of throwing.
        return handle == null ? null : handle.key;
    }
}
