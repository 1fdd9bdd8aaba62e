/*
 * Sets the low price of a WHBarcode with setLowDecimal from typed text and then shows the stored
 * value in the row's getMin view.
 */
package app.wh.adapter;

import android.widget.TextView;

import com.taldeto.code.net.vo.WHBarcode;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class LowPriceInputListener implements KeyInputDailog.InputCallback {
    public final WHBarcode item;

    public final CodeAdapter.ViewHolder holder;

    public LowPriceInputListener(WHBarcode item, CodeAdapter.ViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHBarcode item = this.item;
        CodeAdapter.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Empty input is ignored, and so is a value parseDouble rejects.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            try {
                // There is no range check: "-3" is stored and displayed like any other number.
                item.setLowDecimal(Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return;
            }
            TextView textView = holder.getMin();
            // The value is read back from the item, so the display and the data agree; a null is
            // shown as "0".
            Number lowDecimal = item.getLowDecimal();
            if (lowDecimal == null) {
                lowDecimal = 0;
            }
            textView.setText(String.valueOf(lowDecimal));
        }
    }
}
