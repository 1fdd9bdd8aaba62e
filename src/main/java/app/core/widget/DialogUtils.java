package app.core.widget;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

import app.ui.textlink.LoadingDialog;

/**
 * One loading dialog per activity: {@link #show} opens it (type 1: spinner only, other types show
 * the "loading" text), {@link #dismiss} closes it. Calls for a finishing or missing activity do
 * nothing.
 */
public final class DialogUtils {
    /**
     * Weak keys let the entry of a destroyed activity drop away even when dismiss is never called
     * for it.
     */
    private static final Map<Activity, LoadingDialog> DIALOGS = new WeakHashMap<>();

    private DialogUtils() {
    }

    public static void show(Activity activity, int type) {
        show(activity, type, null);
    }

    public static void show(Activity activity, int type, String message) {
        // A finishing activity can no longer show windows, so nothing is opened for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoadingDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
            DIALOGS.put(activity, dialog);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        } else if (type != 1) {
            dialog.setMessage(activity.getString(com.fjg.android.scan.R.string.loading));
        } else {
            // Type 1 without a message clears any text left from an earlier call on the same
            // dialog.
            dialog.setMessage("");
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }
        // The entry is removed even when the dialog is not showing, so the next show builds a
        // fresh dialog.
        LoadingDialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the window is already gone
            }
        }
    }
}
