// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.api.proxy.config.AdRequest: an ad request read from a bridge ValueSet. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.api.proxy.config;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.MediationConfig;

public abstract class AdRequest {
    protected final ValueSet values;

    public AdRequest(ValueSet values) {
        this.values = values;
    }

    public abstract RequestConfig getRequestConfig();

    public abstract MediationConfig getMediationConfig();
}
