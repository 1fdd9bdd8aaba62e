/*
 * Shows a delete confirmation MaterialDialog for a long-pressed SelectGoodAdapter row and attaches
 * OrderGoodsDeleteConfirmListener with that row's position.
 */
package app.wh.adapter;

import android.view.View;

import com.fjg.android.scan.R;

import kotlin.jvm.internal.Intrinsics;

public final class OrderGoodsLongClickListener implements View.OnLongClickListener {
    public final SelectGoodAdapter adapter;

    public final int position;

    public OrderGoodsLongClickListener(SelectGoodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        SelectGoodAdapter adapter = this.adapter;
        int position = this.position;
        int defaultValue = SelectGoodAdapter.DEFAULT;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder builder = new com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder(adapter.getContext());
        builder.a(R.mipmap.icon_tip);
        builder.e(R.string.tip);
        builder.k = "确实删除该商品吗？";
        builder.c(R.string.ok);
        // This builder gets no show or dismiss listener, so scanner decoding stays as it was while
        // the dialog is open.
        com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder dialogBuilder = builder.b(R.string.cancel);
        dialogBuilder.s = new OrderGoodsDeleteConfirmListener(adapter, position);
        dialogBuilder.d();
        // Returning true consumes the long press, so no click follows from the same gesture.
        return true;
    }

}
