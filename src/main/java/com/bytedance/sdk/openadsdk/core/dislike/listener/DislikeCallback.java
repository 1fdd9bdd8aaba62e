/*
 * Callback for dismissal of a dislike choice and selection of an item, by index.
 */
package com.bytedance.sdk.openadsdk.core.dislike.listener;

import com.bytedance.sdk.openadsdk.api.proxy.dislike.DislikeItem;

public interface DislikeCallback {
    void onDismiss();

    void onSelected(int i, DislikeItem item);
}
