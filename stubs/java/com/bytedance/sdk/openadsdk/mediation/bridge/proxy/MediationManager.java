// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.bridge.proxy.MediationManager: mediation state reached through a bridge. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy;

import com.bykv.vk.openvk.api.proto.Bridge;

public abstract class MediationManager {
    public MediationManager(Bridge bridge) {
    }

    public abstract MediationInfo getMediationInfo();
}
