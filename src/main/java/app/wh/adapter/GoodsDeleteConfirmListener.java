/*
 * Removes the confirmed row from a SelectGood2Adapter, redraws the list and notifies the adapter's
 * GoodsChangeListener through onChange. GoodsLongClickListener creates it with the position
 * captured at the time of the long press.
 */
package app.wh.adapter;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GoodsDeleteConfirmListener implements com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.SingleButtonCallback {
    public final SelectGood2Adapter adapter;

    public final int position;

    public GoodsDeleteConfirmListener(SelectGood2Adapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void a(com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog dialog, com.xuexiang.xui.widget.dialog.materialdialog.DialogAction dialogAction) {
        SelectGood2Adapter adapter = this.adapter;
        int position = this.position;
        int defaultIndex = SelectGood2Adapter.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(dialogAction, "<anonymous parameter 1>");
        ArrayList<WHSimpleGood> goods = adapter.getList();
        // A null list skips the removal, but the list is still redrawn and onChange still fires.
        if (goods != null) {
            // Later rows shift down by one, so positions held by listeners built before this
            // removal now point one row further on.
            goods.remove(position);
        }
        adapter.notifyDataSetChanged();
        GoodsChangeListener goodsChangeListener = adapter.getListener();
        if (goodsChangeListener != null) {
            // onChange runs after notifyDataSetChanged, so the listener sees the shortened list.
            goodsChangeListener.onChange();
        }
    }
}
