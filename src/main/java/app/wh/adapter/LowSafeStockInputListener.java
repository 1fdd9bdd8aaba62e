/*
 * Stores a number typed into a KeyInputDailog on a WHKucun through setLowSafeStock, then refreshes
 * the row's lowSafeStockView from the item. It follows the same steps as
 * HighSafeStockInputListener and uses the same StockViewHolder type.
 */
package app.wh.adapter;

import android.widget.TextView;

import com.taldeto.code.net.vo.WHKucun;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class LowSafeStockInputListener implements KeyInputDailog.InputCallback {
    public final WHKucun item;

    public final StockAdapter.StockViewHolder holder;

    public LowSafeStockInputListener(WHKucun item, StockAdapter.StockViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHKucun item = this.item;
        StockAdapter.StockViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Empty input is skipped; no range check, and non-numeric text is ignored.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            try {
                // The setter runs before any change to the view, so a NumberFormatException leaves
                // both the item and the view untouched.
                item.setLowSafeStock(Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return;
            }
            TextView textView = holder.lowSafeStockView;
            // The shown value comes from the getter: a null there displays "0", and any other
            // value displays as String.valueOf of the stored Number.
            Number lowSafeStock = item.getLowSafeStock();
            if (lowSafeStock == null) {
                lowSafeStock = 0;
            }
            textView.setText(String.valueOf(lowSafeStock));
        }
    }

}
