// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.MediationInit: mediation init settings read from a bridge ValueSet. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model;

import com.bykv.vk.openvk.api.proto.ValueSet;

public abstract class MediationInit {
    protected final ValueSet values;

    public MediationInit(ValueSet values) {
        this.values = values;
    }

    public abstract InitOptions getInitOptions();
}
