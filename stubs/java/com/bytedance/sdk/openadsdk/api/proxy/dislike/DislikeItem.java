// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.api.proxy.dislike.DislikeItem: one reason in the dislike prompt. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.api.proxy.dislike;

public class DislikeItem {
}
