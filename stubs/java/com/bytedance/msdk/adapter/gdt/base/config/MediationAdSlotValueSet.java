// Stand-in for the GroMore (com.bytedance.msdk) GDT (Tencent) adapter base class com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet.
// No ad SDK runs here.
package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.HashMap;
import java.util.Map;

/** The values of an ad slot request, with its extra objects. */
public class MediationAdSlotValueSet {
    private final Map<String, Object> extraObject = new HashMap<>();

    public Map<String, Object> getExtraObject() {
        return extraObject;
    }
}
