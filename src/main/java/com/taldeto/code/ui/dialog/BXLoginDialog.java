package com.taldeto.code.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.mmkv.MMKV;

import app.util.UserManager;

/**
 * Connects the score scan to a BenXiang account: the user enters the account's access token,
 * which is stored per user under "BENXIANG_TOKEN" + user id (where the settings screen reads it).
 * Saving a non-empty token calls {@link LoginListener#onSuccess}; cancelling calls
 * {@link LoginListener#onCancel}. (The app has no BenXiang sign-in request of its own.)
 */
public class BXLoginDialog {

    public interface LoginListener {
        void onSuccess();

        void onCancel();
    }

    private final AlertDialog dialog;

    public BXLoginDialog(Context context, LoginListener listener) {
        EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("Token");
        // Pre-filled with the token already stored for the current user, or empty if there is
        // none.
        input.setText(MMKV.defaultMMKV().decodeString(tokenKey(), ""));
        FrameLayout container = new FrameLayout(context);
        // 20dp padding on the sides and 10dp on top; at density 3 that is 60 px and 30 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(pad, pad / 2, pad, 0);
        container.addView(input);
        dialog = new AlertDialog.Builder(context)
                .setTitle("本相账号")
                .setView(container)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String token = input.getText().toString().trim();
                    // A blank entry is reported as a cancel and leaves any stored token unchanged.
                    if (token.isEmpty()) {
                        listener.onCancel();
                        return;
                    }
                    MMKV.defaultMMKV().encode(tokenKey(), token);
                    listener.onSuccess();
                })
                .create();
        // Covers back and a tap outside. The buttons dismiss the dialog without cancelling it, so
        // each way of closing reports to the listener once.
        dialog.setOnCancelListener(d -> listener.onCancel());
    }

    private static String tokenKey() {
        // The key ends with the user id, so each user on the device keeps a separate token.
        return "BENXIANG_TOKEN" + UserManager.INSTANCE.getUserId();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
