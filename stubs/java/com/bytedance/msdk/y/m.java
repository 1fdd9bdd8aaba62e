// Stand-in for the GroMore mediation SDK (com.bytedance.msdk) internals, R8 names. No ad SDK runs here.
// com.bytedance.msdk.y.m: starts an ad load; nothing loads here.
package com.bytedance.msdk.y;

import com.bytedance.msdk.api.w.o;
import com.bytedance.msdk.core.e.mn;

import java.util.HashMap;

public final class m {
    private m() {
    }

    public static void w(r slot, o request, mn config, com.bytedance.msdk.o.y consumer, HashMap map) {
    }
}
