// Stand-in for the Pangle (CSJ) open-ad SDK interface com.bytedance.sdk.openadsdk.TTAdDislike: the
// "not interested" dialog of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void showDislikeDialog();
}
