/*
 * Completion action for a goods-loading stream on TransferPresenter. When the stream finishes, it
 * hides the bill view's loading indicator and passes it the captured goods list. The list is
 * captured by reference, so the view gets whatever has been added to it by completion time.
 */
package app.warehouse.allocation.callback;

import app.base.BasePresenter;
import app.warehouse.allocation.BillView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public final class GoodsLoadedAction implements Action {
    public final TransferPresenter presenter;
    public final ArrayList goods;

    public GoodsLoadedAction(TransferPresenter transferPresenter, ArrayList arrayList) {
        this.presenter = transferPresenter;
        this.goods = arrayList;
    }

    @Override
    public final void run() {
        BasePresenter basePresenter = this.presenter;
        ArrayList arrayList = this.goods;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        Intrinsics.checkNotNullParameter(arrayList, "$goods");
        // Each view step looks the view up again and null-checks it, so a detached screen is
        // skipped rather than crashing.
        BillView billView = (BillView) basePresenter.getMRootView();
        if (billView != null) {
            billView.hideLoading();
        }
        BillView billView2 = (BillView) basePresenter.getMRootView();
        if (billView2 != null) {
            billView2.showGoods(arrayList);
        }
    }
}
