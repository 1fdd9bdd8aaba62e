// Stand-in for the GroMore (com.bytedance.msdk) GDT (Tencent) adapter base class com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper.
// No ad SDK runs here.
package com.bytedance.msdk.adapter.gdt.base.proto;

import com.bykv.vk.openvk.api.proto.Bridge;

/** Wraps a bridge handed between the SDK and an adapter. */
public class BridgeWrapper {
    private final Bridge bridge;

    public BridgeWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }
}
