// Stand-in for the GroMore mediation SDK (com.bytedance.msdk) internals, R8 names. No ad SDK runs here.
// com.bytedance.msdk.core.e.mn: an ad slot's config.
package com.bytedance.msdk.core.e;

public class mn {
}
