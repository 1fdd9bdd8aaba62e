// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.bridge.proxy.callback.ResultCallbackHandler: a bridge that hands a string and a ResultCallback to handle(). No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy.callback;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback.ResultCallback;

public abstract class ResultCallbackHandler implements Bridge {
    public abstract void handle(String value, ResultCallback callback);

    @Override
    public ValueSet values() {
        return null;
    }
}
