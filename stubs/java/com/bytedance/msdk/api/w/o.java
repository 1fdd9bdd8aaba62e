// Stand-in for the GroMore mediation SDK (com.bytedance.msdk) internals, R8 names. No ad SDK runs here.
// com.bytedance.msdk.api.w.o: an ad request's info.
package com.bytedance.msdk.api.w;

public class o {
}
