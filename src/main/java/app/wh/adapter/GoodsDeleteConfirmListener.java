package app.wh.adapter;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirm action that removes the good at the captured position and notifies the listener.
 */
public final class GoodsDeleteConfirmListener implements e.w.a.d.f.b.h_2.d_2 {
    public final SelectGoodAdapter adapter;

    public final int position;

    public GoodsDeleteConfirmListener(SelectGoodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void a(e.w.a.d.f.b.h_2 dialog, e.w.a.d.f.b.b dialogAction) {
        SelectGoodAdapter adapter = this.adapter;
        int position = this.position;
        int defaultIndex = SelectGoodAdapter.DEFAULT_INDEX;
        Intrinsics.e(adapter, "this$0");
        Intrinsics.e(dialog, "<anonymous parameter 0>");
        Intrinsics.e(dialogAction, "<anonymous parameter 1>");
        ArrayList<WHSimpleGood> goods = adapter.goods;
        // With no list nothing is removed, but the refresh and onChange still run.
        if (goods != null) {
            // The position is captured when the dialog is built and must still be in range on
            // confirm.
            goods.remove(position);
        }
        adapter.notifyDataSetChanged();
        GoodsChangeListener goodsChangeListener = adapter.listener;
        if (goodsChangeListener != null) {
            // Lets the owner recompute totals after a removal.
            goodsChangeListener.onChange();
        }
    }
}
