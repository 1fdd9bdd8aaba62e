// Stand-in for the GroMore mediation SDK (com.bytedance.msdk) internals, R8 names. No ad SDK runs here.
// com.bytedance.msdk.core.w: holds the SDK's application context (set by setContext).
package com.bytedance.msdk.core;

import android.content.Context;

public final class w_2 {
    private static Context context;

    private w_2() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
