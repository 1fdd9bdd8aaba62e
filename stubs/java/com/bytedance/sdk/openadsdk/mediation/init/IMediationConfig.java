// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig: mediation settings, converted by MediationConfigConverter. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationConfig {
}
