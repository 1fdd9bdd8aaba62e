// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback.ResultCallback: a callback reached through a bridge. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback;

import com.bykv.vk.openvk.api.proto.Bridge;

public class ResultCallback {
    protected final Bridge bridge;

    public ResultCallback(Bridge bridge) {
        this.bridge = bridge;
    }
}
