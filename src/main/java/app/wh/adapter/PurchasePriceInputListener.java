/*
 * Writes a typed purchase price to a WHBarcode through setPurchaseDecimal and shows the stored
 * value in the row's getCg view. It uses the same store-then-redisplay steps as the other price
 * listeners for CodeAdapter rows.
 */
package app.wh.adapter;

import android.widget.TextView;

import com.taldeto.code.net.vo.WHBarcode;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class PurchasePriceInputListener implements KeyInputDailog.InputCallback {
    public final WHBarcode item;

    public final CodeAdapter.ViewHolder holder;

    public PurchasePriceInputListener(WHBarcode item, CodeAdapter.ViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHBarcode item = this.item;
        CodeAdapter.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Empty input is ignored, and so is text parseDouble rejects.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            try {
                // There is no sign or range check, so any parseable double, even "-0.5", is
                // stored.
                item.setPurchaseDecimal(Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return;
            }
            TextView textView = holder.getCg();
            // The value is displayed from the getter, so a null there becomes "0" and the typed
            // text is not shown.
            Number purchaseDecimal = item.getPurchaseDecimal();
            if (purchaseDecimal == null) {
                purchaseDecimal = 0;
            }
            textView.setText(String.valueOf(purchaseDecimal));
        }
    }
}
