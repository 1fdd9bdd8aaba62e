// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.TTAdLoadType: how an ad is loaded. No ad SDK runs here.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD, LOAD
}
