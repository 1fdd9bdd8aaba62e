/*
 * Sets the wholesale price on a WHBarcode from text typed into a KeyInputDailog and then shows the
 * stored value in the row's getPf view.
 */
package app.wh.adapter;

import android.widget.TextView;

import com.taldeto.code.net.vo.WHBarcode;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class WholesalePriceInputListener implements KeyInputDailog.InputCallback {
    public final WHBarcode item;

    public final CodeAdapter.ViewHolder holder;

    public WholesalePriceInputListener(WHBarcode item, CodeAdapter.ViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHBarcode item = this.item;
        CodeAdapter.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Empty input is skipped, and so is text that is not a number.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            try {
                // The item is written before the view; if parsing throws, the early return keeps
                // both at their previous values.
                item.setWholesaleDecimal(Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return;
            }
            TextView textView = holder.getPf();
            // The value is read back through getWholesaleDecimal, so the text matches the stored
            // Number and a null shows as "0". There is no range check, so "-2" is kept.
            Number wholesaleDecimal = item.getWholesaleDecimal();
            if (wholesaleDecimal == null) {
                wholesaleDecimal = 0;
            }
            textView.setText(String.valueOf(wholesaleDecimal));
        }
    }

}
