package app.wh.adapter;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirm action that removes the order good at the captured position and notifies the listener.
 */
public final class OrderGoodsDeleteConfirmListener implements e.w.a.d.f.b.h_2.d_2 {
    public final SelectGoodAdapter2 adapter;

    public final int position;

    public OrderGoodsDeleteConfirmListener(SelectGoodAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void a(e.w.a.d.f.b.h_2 dialog, e.w.a.d.f.b.b dialogAction) {
        SelectGoodAdapter2 adapter = this.adapter;
        int position = this.position;
        int defaultValue = SelectGoodAdapter2.DEFAULT;
        Intrinsics.e(adapter, "this$0");
        Intrinsics.e(dialog, "<anonymous parameter 0>");
        Intrinsics.e(dialogAction, "<anonymous parameter 1>");
        ArrayList<WHSimpleGood> goods = adapter.goods;
        // With no list nothing is removed, but the refresh and onChange still run.
        if (goods != null) {
            // The captured position must still be valid; an earlier removal shifts later indices.
            goods.remove(position);
        }
        adapter.notifyDataSetChanged();
        GoodsChangeListener goodsChangeListener = adapter.listener;
        if (goodsChangeListener != null) {
            // Lets the owner recompute totals after the removal.
            goodsChangeListener.onChange();
        }
    }
}
