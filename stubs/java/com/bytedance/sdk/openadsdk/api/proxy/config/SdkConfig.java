// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.api.proxy.config.SdkConfig: the SDK configuration read from a bridge ValueSet. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.api.proxy.config;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.MediationInit;

public abstract class SdkConfig {
    protected final ValueSet values;

    public SdkConfig(ValueSet values) {
        this.values = values;
    }

    public abstract AdRequest getAdRequest();

    public abstract MediationInit getMediationInit();
}
