/*
 * Takes a quantity typed into a KeyInputDailog and, if it is above zero, stores it on the
 * WHSimpleGood with setOperNumber and shows it on the row's count button.
 */
package app.wh.adapter;

import com.taldeto.code.net.vo.WHSimpleGood;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class GoodsOperNumberInputListener implements KeyInputDailog.InputCallback {
    public final WHSimpleGood item;

    public final SelectGood2Adapter.ViewHolder holder;

    public GoodsOperNumberInputListener(WHSimpleGood item, SelectGood2Adapter.ViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onInput(String str) {
        WHSimpleGood item = this.item;
        SelectGood2Adapter.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        // Null or empty text is dropped without a toast.
        if (!(str == null || str.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(str, "it");
            // Example: "1.5" stores 1.5 and shows "1.5"; "0" keeps the old value and only shows
            // the invalid-data toast.
            if (Double.parseDouble(str) > ((double) 0)) {
                item.setOperNumber(Double.parseDouble(str));
                // The button receives the string exactly as typed.
                holder.getCount().setNumber(str);
                return;
            }
            ToastUtils.show("非法数据");
        }
    }
}
