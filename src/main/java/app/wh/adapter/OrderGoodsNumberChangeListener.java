/*
 * Passes each new value from a SelectGoodAdapter row's number button to the adapter's callback as
 * onValueChanged(position, value), and does not write to an item itself.
 */
package app.wh.adapter;

import com.taldeto.code.ui.view.VerticalNumberButton;

import kotlin.jvm.internal.Intrinsics;

public final class OrderGoodsNumberChangeListener implements VerticalNumberButton.OnValueChangeListener {
    public final SelectGoodAdapter adapter;

    public final int position;

    public OrderGoodsNumberChangeListener(SelectGoodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onValueChange(VerticalNumberButton verticalNumberButton, double oldValue, double newValue) {
        SelectGoodAdapter adapter = this.adapter;
        int position = this.position;
        int defaultValue = SelectGoodAdapter.DEFAULT;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        GoodsChangeListener goodsChangeListener = adapter.getCallback();
        // With no callback set, the change is dropped and nothing records the new value.
        if (goodsChangeListener != null) {
            // position is the one captured at construction; for example, row 2 changed to 4.0
            // sends (2, 4.0).
            goodsChangeListener.onValueChanged(position, newValue);
        }
    }
}
