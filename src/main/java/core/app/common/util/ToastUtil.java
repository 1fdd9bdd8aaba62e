package core.app.common.util;

import app.util.ToastUtils;

/** Success and error toasts for the presenters of this package family (same toasts as ToastUtils). */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showSuccess(CharSequence msg) {
        // Passes straight through, so these toasts look the same as the ToastUtils ones.
        ToastUtils.showSuccess(msg);
    }

    public static void showError(CharSequence msg) {
        ToastUtils.showError(msg);
    }
}
