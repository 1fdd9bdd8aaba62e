/*
 * Completion action run on the bill presenter after goods are chosen: it hides the loading
 * indicator, then hands the same goods list to the view so the selection can be displayed.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.ChukuNoteView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public final class GoodsSelectedAction implements Action {

    public final DepotHeadPresenter presenter;
    public final ArrayList goods;

    public GoodsSelectedAction(DepotHeadPresenter depotHeadPresenter, ArrayList arrayList) {
        this.presenter = depotHeadPresenter;
        this.goods = arrayList;
    }

    @Override
    public final void run() {
        DepotHeadPresenter depotHeadPresenter = presenter;
        ArrayList arrayList = goods;
        Intrinsics.checkNotNullParameter(depotHeadPresenter, "this$0");
        Intrinsics.checkNotNullParameter(arrayList, "$goods");
        ChukuNoteView v = (ChukuNoteView) depotHeadPresenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // The root view is fetched again instead of reused, so each step checks attachment on its
        // own; when no view is attached both calls are skipped and the list is not shown.
        ChukuNoteView v2 = (ChukuNoteView) depotHeadPresenter.getMRootView();
        if (v2 != null) {
            v2.showSelectedGoods(arrayList);
        }
    }
}
