// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.bridge.proxy.callback.ResultListenerHandler: a bridge that hands a string and a ResultListener to handle(). No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy.callback;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback.ResultListener;

public abstract class ResultListenerHandler implements Bridge {
    public abstract void handle(String value, ResultListener callback);

    @Override
    public ValueSet values() {
        return null;
    }
}
