// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.host.bridge.MediationSlotValues: wraps a mediation slot for the bridge. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.host.bridge;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

public class MediationSlotValues {
    private final IMediationAdSlot slot;

    public MediationSlotValues(IMediationAdSlot slot) {
        this.slot = slot;
    }
}
