/*
 * Copies each new value reported by a VerticalNumberButton into the count of the AllMaterial this
 * listener was built with; the old value and the button itself are ignored.
 */
package app.wh.adapter;

import com.taldeto.code.net.vo.AllMaterial;
import com.taldeto.code.ui.view.VerticalNumberButton;

import kotlin.jvm.internal.Intrinsics;

public final class AllMaterialCountChangeListener implements VerticalNumberButton.OnValueChangeListener {
    public final AllMaterial item;

    public AllMaterialCountChangeListener(AllMaterial item) {
        this.item = item;
    }

    @Override
    public final void onValueChange(VerticalNumberButton verticalNumberButton, double oldValue, double newValue) {
        AllMaterial item = this.item;
        int defaultIndex = ScanGoodAdapter.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(item, "$item");
        // There is no bounds check here, so any value the button reports, including 0, becomes the
        // count.
        item.setCount(newValue);
    }
}
