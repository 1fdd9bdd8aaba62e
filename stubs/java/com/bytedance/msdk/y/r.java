// Stand-in for the GroMore mediation SDK (com.bytedance.msdk) internals, R8 names. No ad SDK runs here.
// com.bytedance.msdk.y.r: a slot record.
package com.bytedance.msdk.y;

public class r {
}
