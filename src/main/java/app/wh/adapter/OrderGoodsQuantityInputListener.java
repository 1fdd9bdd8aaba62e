/*
 * Routes a quantity typed for one SelectGoodAdapter row to the callback's onValueChanged, and
 * turns away values that are not above zero with a toast.
 */
package app.wh.adapter;

import com.taldeto.code.ui.dialog.KeyInputDailog;

import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class OrderGoodsQuantityInputListener implements KeyInputDailog.InputCallback {
    public final SelectGoodAdapter adapter;

    public final int position;

    public OrderGoodsQuantityInputListener(SelectGoodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onInput(String str) {
        SelectGoodAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Null or empty input is dropped quietly.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            // Example: "5" at position 3 sends (3, 5.0); "0" shows the invalid-data toast and
            // sends nothing.
            if (Double.parseDouble(str) > 0) {
                GoodsChangeListener goodsChangeListener = adapter.getCallback();
                // With no callback, a valid value is simply discarded; the view is not updated
                // here either.
                if (goodsChangeListener != null) {
                    goodsChangeListener.onValueChanged(position, Double.parseDouble(str));
                    return;
                }
                return;
            }
            ToastUtils.show("非法数据");
        }
    }
}
