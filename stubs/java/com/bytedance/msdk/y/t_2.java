// Stand-in for the GroMore mediation SDK (com.bytedance.msdk) internals, R8 names. No ad SDK runs here.
// com.bytedance.msdk.y.t: reports a fallback slot; nothing is reported here.
package com.bytedance.msdk.y;

import android.content.Context;

import java.util.HashMap;

public final class t_2 {
    private t_2() {
    }

    public static void w(Context context, r slot, HashMap attrs) {
    }
}
