/*
 * Answers a long press on a ScanGoodAdapter row by opening a MaterialDialog that asks whether to
 * delete that item. The builder is given DialogShowListener and DialogDismissListener, so scan
 * decoding is off while the dialog is open, and also AllMaterialDeleteConfirmListener, which
 * carries out the removal.
 */
package app.wh.adapter;

import android.view.View;

import com.fjg.android.scan.R;

import kotlin.jvm.internal.Intrinsics;

public final class AllMaterialLongClickListener implements View.OnLongClickListener {
    public final ScanGoodAdapter adapter;
    public final int position;

    public AllMaterialLongClickListener(ScanGoodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ScanGoodAdapter adapter = this.adapter;
        final int position = this.position;
        int defaultIndex = ScanGoodAdapter.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder builder = new com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder(adapter.context);
        builder.a(R.mipmap.icon_tip);
        builder.e(R.string.tip);
        builder.k = "确定需要删除该商品吗？";
        builder.c(R.string.ok);
        com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder dialogBuilder = builder.b(R.string.cancel);
        dialogBuilder.E = DialogDismissListener.INSTANCE;
        dialogBuilder.F = DialogShowListener.INSTANCE;
        // The callback receives the position this listener was built with; the row is not looked
        // up again.
        dialogBuilder.s = new AllMaterialDeleteConfirmListener(adapter, position);
        dialogBuilder.d();
        // Returning true consumes the long press, so no ordinary click follows from the same
        // gesture.
        return true;
    }
}
