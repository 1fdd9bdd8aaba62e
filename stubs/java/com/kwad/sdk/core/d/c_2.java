// Stand-in for the Kuaishou ad SDK (com.kwad; vendor aar) internal logger com.kwad.sdk.core.d.c (R8 name):
// writes to the Android log.
package com.kwad.sdk.core.d;

import android.util.Log;

public final class c_2 {
    private c_2() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
