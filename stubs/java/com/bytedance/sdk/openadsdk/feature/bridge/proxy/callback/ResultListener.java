// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback.ResultListener: a callback reached through a bridge. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback;

import com.bykv.vk.openvk.api.proto.Bridge;

public class ResultListener {
    protected final Bridge bridge;

    public ResultListener(Bridge bridge) {
        this.bridge = bridge;
    }
}
