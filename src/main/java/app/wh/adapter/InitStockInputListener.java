/*
 * Applies a number typed into a KeyInputDailog to the WHKucun through setInitStock, then shows the
 * stored result in the row's initStockView.
 */
package app.wh.adapter;

import android.widget.TextView;

import com.taldeto.code.net.vo.WHKucun;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class InitStockInputListener implements KeyInputDailog.InputCallback {
    public final WHKucun item;

    public final StockAdapter.StockViewHolder holder;

    public InitStockInputListener(WHKucun item, StockAdapter.StockViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHKucun item = this.item;
        StockAdapter.StockViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Null or empty text is ignored.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            try {
                // Negative and zero values are accepted; only unparsable text is turned away, and
                // then the item and the view both stay unchanged.
                item.setInitStock(Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return;
            }
            TextView textView = holder.initStockView;
            // The view is filled from the getter, with null shown as "0", so it mirrors the item
            // and not the typed string.
            Number initStock = item.getInitStock();
            if (initStock == null) {
                initStock = 0;
            }
            textView.setText(String.valueOf(initStock));
        }
    }
}
