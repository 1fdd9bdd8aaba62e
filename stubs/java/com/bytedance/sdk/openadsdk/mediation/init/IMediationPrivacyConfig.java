// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig: mediation privacy switches. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
}
