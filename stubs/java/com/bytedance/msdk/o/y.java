// Stand-in for the GroMore mediation SDK (com.bytedance.msdk) internals, R8 names. No ad SDK runs here.
// com.bytedance.msdk.o.y: receives loaded ads.
package com.bytedance.msdk.o;

public class y {
}
