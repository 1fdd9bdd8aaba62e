/*
 * A two-button dialog that reports which button was pressed through ScanRepeatListener.
 */
package com.taldeto.code.ui.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.taldeto.code.R;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.dialog.BaseDialog;

import app.ads.helper.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScanRepeatDialog extends BaseDialog {

    public ScanRepeatDialog(@NonNull Activity activity, @NonNull ScanRepeatListener listener) {
        super(activity, com.fjg.android.scan.R.layout.dialog_scan_repeat);
        ViewExtKt.setOnClickListener((XUIAlphaTextView) findViewById(R.id.tv_ok), new Function1<XUIAlphaTextView, Unit>() {
            @Override
            public Unit invoke(XUIAlphaTextView xuiAlphaTextView) {
                // Each button dismisses the dialog before calling its own listener method, so each
                // tap runs exactly one of clickOk or clickCancel.
                dismiss();
                listener.clickOk();
                return Unit.INSTANCE;
            }
        });
        ViewExtKt.setOnClickListener((XUIAlphaTextView) findViewById(R.id.tv_cancel), new Function1<XUIAlphaTextView, Unit>() {
            @Override
            public Unit invoke(XUIAlphaTextView xuiAlphaTextView) {
                dismiss();
                listener.clickCancel();
                return Unit.INSTANCE;
            }
        });
        // Back presses and outside taps can't close it, so the user can leave only through one of
        // the two buttons, and each of them calls the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public interface ScanRepeatListener {
        void clickOk();

        void clickCancel();
    }

}
