/*
 * Offers a move to PayVipActivity, optionally as a dialog the user cannot close. When showClose is
 * false, the close icon is hidden. In that case the pay button also finishes the calling activity
 * after starting the pay screen. show() displays nothing unless the VIP switch in AppConfigManager
 * is on.
 */
package com.taldeto.code.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldeto.code.R;
import com.taldeto.code.ui.activity.PayVipActivity;
import com.xuexiang.xui.widget.alpha.XUIAlphaImageView;
import com.xuexiang.xui.widget.dialog.BaseDialog;

import app.ads.helper.ViewExtKt;
import app.util.AppConfigManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToVipDialog extends BaseDialog {

    public ToVipDialog(@NonNull Activity activity, boolean showClose) {
        super(activity, com.fjg.android.scan.R.layout.dialog_to_vip);
        findViewById(R.id.iv_close).setVisibility(showClose ? View.VISIBLE : View.GONE);
        ViewExtKt.setOnClickListener((XUIAlphaImageView) findViewById(R.id.iv_close), new Function1<XUIAlphaImageView, Unit>() {
            @Override
            public Unit invoke(XUIAlphaImageView xuiAlphaTextView) {
                dismiss();
                return Unit.INSTANCE;
            }
        });

        ViewExtKt.setOnClickListener((TextView) findViewById(R.id.tv_pay), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView xuiAlphaTextView) {
                dismiss();
                activity.startActivity(new Intent(activity, PayVipActivity.class));
                // When no close option was offered, the calling activity is finished so that it
                // leaves the back stack. Returning from PayVipActivity then does not land on it.
                if (!showClose) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** Same as {@code ToVipDialog(activity, true)}: the dialog can be closed. */
    public ToVipDialog(@NonNull Activity activity) {
        this(activity, true);
    }

    // Bit 2 of the mask selects the default value (true) for showClose
    public ToVipDialog(Activity activity, boolean showClose, int defaultMask) {
        // Example: mask 3 gives 3 & 2 = 2, so showClose becomes true whatever was passed. Mask 1
        // gives 0, so the passed value is kept.
        this(activity, (defaultMask & 2) != 0 ? true : showClose);
    }

    @Override
    public void show() {
        // With the switch off, show() returns without displaying anything, so callers need no
        // check of their own.
        boolean isOpen = AppConfigManager.INSTANCE.isVipOpen();
        if (isOpen) {
            super.show();
        }
    }
}
