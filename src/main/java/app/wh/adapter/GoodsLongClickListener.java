/*
 * Opens a confirmation MaterialDialog when a SelectGood2Adapter row is long-pressed, and attaches
 * GoodsDeleteConfirmListener so that the row at the captured position is deleted once the user
 * confirms.
 */
package app.wh.adapter;

import android.view.View;

import com.fjg.android.scan.R;

import kotlin.jvm.internal.Intrinsics;

public final class GoodsLongClickListener implements View.OnLongClickListener {
    public final SelectGood2Adapter adapter;

    public final int position;

    public GoodsLongClickListener(SelectGood2Adapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        SelectGood2Adapter adapter = this.adapter;
        int position = this.position;
        int defaultIndex = SelectGood2Adapter.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder builder = new com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder(adapter.getContext());
        builder.a(R.mipmap.icon_tip);
        builder.e(R.string.tip);
        builder.k = "确实删除该商品吗？";
        builder.c(R.string.ok);
        // Unlike AllMaterialLongClickListener, this builder gets no show or dismiss listener, so
        // scan decoding is left as it is while the dialog is open.
        com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder dialogBuilder = builder.b(R.string.cancel);
        dialogBuilder.s = new GoodsDeleteConfirmListener(adapter, position);
        dialogBuilder.d();
        // Returning true consumes the long press, so no click follows from the same gesture.
        return true;
    }
}
