/*
 * Stores a number typed into a KeyInputDailog on a WHKucun with setHighSafeStock and shows the
 * stored value in the row's highSafeStockView.
 */
package app.wh.adapter;

import android.widget.TextView;

import com.taldeto.code.net.vo.WHKucun;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class HighSafeStockInputListener implements KeyInputDailog.InputCallback {
    public final WHKucun item;

    public final StockAdapter.StockViewHolder holder;

    public HighSafeStockInputListener(WHKucun item,StockAdapter.StockViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHKucun item = this.item;
        StockAdapter.StockViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Null or empty input leaves both the item and the view alone.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            try {
                item.setHighSafeStock(Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return;
            }
            TextView textView = holder.highSafeStockView;
            // A null getter result is displayed as "0"; no range check and no comparison with the
            // low safe-stock value is made.
            Number highSafeStock = item.getHighSafeStock();
            if (highSafeStock == null) {
                highSafeStock = 0;
            }
            textView.setText(String.valueOf(highSafeStock));
        }
    }
}
