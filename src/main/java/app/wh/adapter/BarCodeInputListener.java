/*
 * Puts barcode text from a KeyInputDailog into both the CodeAdapter row's code view and the
 * WHBarcode item, so the screen and the data match.
 */
package app.wh.adapter;

import com.taldeto.code.net.vo.WHBarcode;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import kotlin.jvm.internal.Intrinsics;

public final class BarCodeInputListener implements KeyInputDailog.InputCallback {
    public final CodeAdapter.ViewHolder holder;

    public final WHBarcode item;

    public BarCodeInputListener(CodeAdapter.ViewHolder holder, WHBarcode item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onInput(String str) {
        CodeAdapter.ViewHolder holder = this.holder;
        WHBarcode item = this.item;
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        Intrinsics.checkNotNullParameter(item, "$item");
        // Null or empty input leaves both untouched; any other text is accepted as is, with no
        // format check.
        if (!(str == null || str.length() == 0)) {
            holder.getCode().setText(str);
            item.setBarCode(str);
        }
    }
}
