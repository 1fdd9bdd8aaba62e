package com.taldeto.code.ui.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fjg.android.scan.R;
import com.taldeto.code.ui.listener.AccountPayListener;
import com.taldeto.code.ui.view.ElegantNumberButton;
import com.xuexiang.xui.widget.dialog.BaseDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.util.AppConfigManager;

/**
 * Retention dialog of the child-account purchase page, shown when the user leaves it: offers the
 * permanent plan at its per-account price with a stepper for the number of accounts. "Buy" closes
 * the dialog and reports the chosen count (and one period, which the permanent plan ignores) to
 * {@link AccountPayListener#onPay}; "Leave" closes it and calls {@link AccountPayListener#onQuit}.
 * Dismissing it any other way (back, outside) keeps the user on the page.
 */
public final class AccountPayDialog extends BaseDialog {

    /** The permanent plan is bought for a single period. */
    public static final int PERMANENT_DAY = 1;

    private final AccountPayListener listener;
    private final double price;
    /**
     * Starts at 1, the stepper's lower bound, so the first total shown is one account's price.
     */
    private int accountCount = 1;

    private final TextView tvTotal;

    public AccountPayDialog(@NonNull Activity activity, @NonNull AccountPayListener listener) {
        super(activity, R.layout.dialog_account_pay);
        this.listener = listener;
        // Read once when the dialog is built; a later config change does not reach a dialog that
        // is already open.
        this.price = AppConfigManager.INSTANCE.getChildForeverPrice();

        TextView tvPrice = findViewById(R.id.tv_account_pay_price);
        tvTotal = findViewById(R.id.tv_account_pay_total);
        ElegantNumberButton countButton = findViewById(R.id.enb_account_pay_count);
        Button quit = findViewById(R.id.btn_account_pay_quit);
        Button ok = findViewById(R.id.btn_account_pay_ok);

        tvPrice.setText(activity.getString(R.string.ext_account_pay_price, String.valueOf(price)));
        // The stepper is limited to 1..999, and accountCount follows its change events.
        countButton.setRange(1, 999);
        countButton.setNumber(String.valueOf(accountCount));
        countButton.setOnValueChangeListener((view, oldValue, newValue) -> {
            accountCount = newValue;
            showTotal();
        });
        // Shows the total for the starting count before any change event arrives.
        showTotal();

        quit.setOnClickListener(v -> {
            // The dialog is closed before the listener runs.
            dismiss();
            this.listener.onQuit();
        });
        ok.setOnClickListener(v -> {
            dismiss();
            this.listener.onPay(accountCount, PERMANENT_DAY);
        });
    }

    private void showTotal() {
        // new BigDecimal(double) keeps the exact binary value of price, so rounding to 2 places
        // HALF_UP gives the shown cents. For example, 9.9 × 3 gives 29.70.
        String total = new BigDecimal(price).multiply(new BigDecimal(accountCount))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
        tvTotal.setText(getContext().getString(R.string.ext_account_pay_total, total));
    }

    public int getAccountCount() {
        return accountCount;
    }
}
