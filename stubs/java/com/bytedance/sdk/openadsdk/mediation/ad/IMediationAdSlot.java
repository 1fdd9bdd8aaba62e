// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot: the mediation part of an ad slot. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationAdSlot {
}
