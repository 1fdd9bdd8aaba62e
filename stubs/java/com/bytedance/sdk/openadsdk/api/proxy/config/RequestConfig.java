// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.api.proxy.config.RequestConfig: a view over a bridge ValueSet. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.api.proxy.config;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class RequestConfig {
    protected final ValueSet values;

    public RequestConfig(ValueSet values) {
        this.values = values;
    }
}
