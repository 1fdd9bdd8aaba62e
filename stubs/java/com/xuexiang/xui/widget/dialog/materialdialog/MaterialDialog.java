// Stand-in for XUI's widget.dialog.materialdialog.MaterialDialog (com.xuexiang.xui; JitPack only):
// an AppCompat alert dialog with icon, title, content and positive/negative buttons. Builder keeps
// both XUI's names (iconRes, title, content, positiveText, negativeText, onPositive, onNegative,
// show) and the R8 names callers use: a(int) = iconRes, e(int) = title, c(int) = positiveText,
// b(int) = negativeText, d() = show, fields k = content, l = positive text, m = negative text,
// s = onPositive, t = onNegative, F = show listener, E = dismiss listener; the R8 name of the
// Builder class itself is a (a subclass whose R8-named setters return a).
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog {
    private final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private int iconRes;
        private CharSequence title;
        public CharSequence k;
        public CharSequence l;
        public CharSequence m;
        public SingleButtonCallback s;
        public SingleButtonCallback t;
        public DialogInterface.OnShowListener F;
        public DialogInterface.OnDismissListener E;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder iconRes(int res) { iconRes = res; return this; }
        public Builder title(int res) { title = context.getText(res); return this; }
        public Builder title(CharSequence text) { title = text; return this; }
        public Builder content(int res) { k = context.getText(res); return this; }
        public Builder content(CharSequence text) { k = text; return this; }
        public Builder positiveText(int res) { l = context.getText(res); return this; }
        public Builder positiveText(CharSequence text) { l = text; return this; }
        public Builder negativeText(int res) { m = context.getText(res); return this; }
        public Builder negativeText(CharSequence text) { m = text; return this; }
        public Builder onPositive(SingleButtonCallback callback) { s = callback; return this; }
        public Builder onNegative(SingleButtonCallback callback) { t = callback; return this; }

        public Builder a(int res) { return iconRes(res); }
        public Builder b(int res) { return negativeText(res); }
        public Builder c(int res) { return positiveText(res); }
        public Builder e(int res) { return title(res); }
        public MaterialDialog d() { return show(); }

        public MaterialDialog build() {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            if (iconRes != 0) {
                b.setIcon(iconRes);
            }
            if (title != null) {
                b.setTitle(title);
            }
            if (k != null) {
                b.setMessage(k);
            }
            final MaterialDialog[] holder = new MaterialDialog[1];
            // An R8-named builder shows OK/Cancel when no button text was set but a callback was.
            CharSequence pos = l != null ? l : (s != null ? context.getText(android.R.string.ok) : null);
            CharSequence neg = m != null ? m : (t != null ? context.getText(android.R.string.cancel) : null);
            if (pos != null) {
                b.setPositiveButton(pos, (d, w) -> {
                    if (s != null) {
                        s.onClick(holder[0], DialogAction.POSITIVE);
                    }
                });
            }
            if (neg != null) {
                b.setNegativeButton(neg, (d, w) -> {
                    if (t != null) {
                        t.onClick(holder[0], DialogAction.NEGATIVE);
                    }
                });
            }
            AlertDialog alert = b.create();
            if (F != null) {
                alert.setOnShowListener(F);
            }
            if (E != null) {
                alert.setOnDismissListener(E);
            }
            holder[0] = new MaterialDialog(alert);
            return holder[0];
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /** The Builder under its R8 name; the R8-named setters return this type. */
    public static class a extends Builder {
        public a(Context context) {
            super(context);
        }

        @Override
        public a a(int res) { iconRes(res); return this; }
        @Override
        public a b(int res) { negativeText(res); return this; }
        @Override
        public a c(int res) { positiveText(res); return this; }
        @Override
        public a e(int res) { title(res); return this; }
    }
}
