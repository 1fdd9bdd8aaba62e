/*
 * Sets the commodity price of a WHBarcode from text typed into a KeyInputDailog and then shows
 * that price in the row's getLs view. The item is written first and the view is filled from the
 * item, so what appears is the stored value.
 */
package app.wh.adapter;

import android.widget.TextView;

import com.taldeto.code.net.vo.WHBarcode;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class CommodityPriceInputListener implements KeyInputDailog.InputCallback {
    public final WHBarcode item;

    public final CodeAdapter.ViewHolder holder;

    public CommodityPriceInputListener(WHBarcode item, CodeAdapter.ViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHBarcode item = this.item;
        CodeAdapter.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Null or empty input changes nothing, nor does text parseDouble
        // rejects.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            try {
                // There is no sign or range check: "-1" is stored and displayed like any other
                // number.
                item.setCommodityDecimal(Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return;
            }
            TextView textView = holder.getLs();
            // The value is read back through the getter instead of reusing the parsed double; a
            // null result is shown as "0".
            Number commodityDecimal = item.getCommodityDecimal();
            if (commodityDecimal == null) {
                commodityDecimal = 0;
            }
            textView.setText(String.valueOf(commodityDecimal));
        }
    }
}
