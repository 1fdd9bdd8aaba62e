// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.InitOptions: a view over a bridge ValueSet. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class InitOptions {
    protected final ValueSet values;

    public InitOptions(ValueSet values) {
        this.values = values;
    }
}
