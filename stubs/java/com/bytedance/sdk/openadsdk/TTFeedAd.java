// Stand-in for the Pangle (CSJ) open-ad SDK interface com.bytedance.sdk.openadsdk.TTFeedAd: a feed
// (information-flow) native ad.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
