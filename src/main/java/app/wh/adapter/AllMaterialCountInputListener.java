/*
 * Applies text typed into a KeyInputDailog as the count of one AllMaterial and shows it on that
 * row's number button, turning away values that are not above zero.
 */
package app.wh.adapter;

import com.taldeto.code.net.vo.AllMaterial;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AllMaterialCountInputListener implements KeyInputDailog.InputCallback {
    public final AllMaterial item;

    public final ScanGoodAdapter.VH holder;

    public AllMaterialCountInputListener(AllMaterial item, ScanGoodAdapter.VH holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        AllMaterial item = this.item;
        ScanGoodAdapter.VH holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$vh");
        // Null or empty input returns quietly, with no toast.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            // Example: "3" sets the count to 3.0 and the button shows "3"; "0" or "-2" leaves both
            // unchanged and only shows the invalid-data toast.
            if (Double.parseDouble(str) > ((double) 0)) {
                item.setCount(Double.parseDouble(str));
                // The button gets the raw string rather than the parsed double, so "3.0" is
                // displayed exactly as typed.
                holder.getBtnNum().setNumber(str);
                return;
            }
            ToastUtils.show("非法数据");
        }
    }
}
