/*
 * Deletes a confirmed row from a SelectGoodAdapter's goods list, redraws the list and fires
 * onChange on the adapter's callback. OrderGoodsLongClickListener builds it with the row position
 * fixed at the time of the long press.
 */
package app.wh.adapter;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OrderGoodsDeleteConfirmListener implements com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.SingleButtonCallback {
    public final SelectGoodAdapter adapter;

    public final int position;

    public OrderGoodsDeleteConfirmListener(SelectGoodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void a(com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog dialog, com.xuexiang.xui.widget.dialog.materialdialog.DialogAction dialogAction) {
        SelectGoodAdapter adapter = this.adapter;
        int position = this.position;
        int defaultValue = SelectGoodAdapter.DEFAULT;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(dialogAction, "<anonymous parameter 1>");
        ArrayList<WHSimpleGood> goods = adapter.getGoods();
        // When getGoods returns null nothing is removed, yet the redraw and onChange still happen.
        if (goods != null) {
            // remove(int) needs position to be less than the list size; if rows were removed since
            // this listener was built, it throws IndexOutOfBoundsException or removes a different
            // row.
            goods.remove(position);
        }
        adapter.notifyDataSetChanged();
        GoodsChangeListener goodsChangeListener = adapter.getCallback();
        // A null callback only skips the notification; the deletion itself stands.
        if (goodsChangeListener != null) {
            goodsChangeListener.onChange();
        }
    }
}
