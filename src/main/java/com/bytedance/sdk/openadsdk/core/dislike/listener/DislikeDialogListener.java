/*
 * Listener for filter or option picks, with the dialog and a boolean result.
 */
package com.bytedance.sdk.openadsdk.core.dislike.listener;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.api.proxy.dislike.DislikeItem;

public interface DislikeDialogListener {
    boolean onFilterSelected(DislikeItem filter, String str, Dialog dialog);

    boolean onOptionSelected(String str, Dialog dialog);
}
