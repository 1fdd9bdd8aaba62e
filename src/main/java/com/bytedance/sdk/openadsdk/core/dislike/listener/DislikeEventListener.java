/*
 * Listener for the show, cancel and close events and item selection of the dislike choice.
 */
package com.bytedance.sdk.openadsdk.core.dislike.listener;

import com.bytedance.sdk.openadsdk.api.proxy.dislike.DislikeItem;

public interface DislikeEventListener {
    void onCancel();

    void onClose();

    void onItemSelected(int i, DislikeItem item);

    void onShow();
}
