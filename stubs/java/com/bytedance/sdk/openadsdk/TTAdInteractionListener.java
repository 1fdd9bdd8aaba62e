// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.TTAdInteractionListener: ad event callback. No ad SDK runs here.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int type, Map map);
}
