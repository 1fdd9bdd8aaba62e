// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.bridge.proxy.MediationInfo: a view over a bridge ValueSet. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class MediationInfo {
    protected final ValueSet values;

    public MediationInfo(ValueSet values) {
        this.values = values;
    }
}
