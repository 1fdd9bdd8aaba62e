/*
 * Builds one AlertDialog in the constructor and reuses it on every show. The confirmed flag
 * connects the handlers: show clears it, the OK handler sets it only for a non-empty code, and the
 * dismiss listener reads it to decide whether to report onDismiss.
 */
package com.taldeto.code.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Asks for the check code of a score record. Confirming a non-empty code calls
 * {@link CheckCodeListener#onSuccess}; closing the dialog any other way calls
 * {@link CheckCodeListener#onDismiss}.
 */
public class CheckCodeDialog {

    public interface CheckCodeListener {
        void onDismiss();

        void onSuccess(String code);
    }

    private final AlertDialog dialog;
    /**
     * Set only after onSuccess has been called, so a confirmed close does not also report
     * onDismiss; AlertDialog runs the button handler before it dismisses, so the flag is already
     * set when the dismiss listener reads it.
     */
    private boolean confirmed;

    public CheckCodeDialog(Context context, CheckCodeListener listener) {
        EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("请输入校验码");
        FrameLayout container = new FrameLayout(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(pad, pad / 2, pad, 0);
        container.addView(input);
        dialog = new AlertDialog.Builder(context)
                .setTitle("请输入校验码")
                .setView(container)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String code = input.getText().toString().trim();
                    // A blank or whitespace-only entry leaves confirmed false, but the OK button
                    // still closes the dialog, so the dismiss listener reports onDismiss instead.
                    if (!code.isEmpty()) {
                        confirmed = true;
                        listener.onSuccess(code);
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!confirmed) {
                listener.onDismiss();
            }
        });
    }

    public void show() {
        // Cleared on each show because the dialog is reused; otherwise, after one confirm, every
        // later close would skip onDismiss.
        confirmed = false;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
