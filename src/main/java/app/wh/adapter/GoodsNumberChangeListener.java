/*
 * Writes every value reported by a row's VerticalNumberButton into the WHSimpleGood through
 * setOperNumber.
 */
package app.wh.adapter;

import com.taldeto.code.net.vo.WHSimpleGood;
import com.taldeto.code.ui.view.VerticalNumberButton;

import kotlin.jvm.internal.Intrinsics;

public final class GoodsNumberChangeListener implements VerticalNumberButton.OnValueChangeListener {
    public final WHSimpleGood item;

    public GoodsNumberChangeListener(WHSimpleGood item) {
        this.item = item;
    }

    @Override
    public final void onValueChange(VerticalNumberButton verticalNumberButton, double oldValue, double newValue) {
        WHSimpleGood item = this.item;
        int defaultIndex = SelectGood2Adapter.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(item, "$item");
        // Unlike GoodsOperNumberInputListener, this makes no check for values above zero; the
        // button's value is taken as it comes.
        item.setOperNumber(newValue);
    }
}
