// Stand-in for the GroMore (com.bytedance.msdk) Kuaishou adapter base class com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet.
// No ad SDK runs here.
package com.bytedance.msdk.adapter.ks.base.config;

import java.util.HashMap;
import java.util.Map;

/** The values of an ad slot request, with its extra objects. */
public class MediationAdSlotValueSet {
    private final Map<String, Object> extraObject = new HashMap<>();

    public Map<String, Object> getExtraObject() {
        return extraObject;
    }
}
