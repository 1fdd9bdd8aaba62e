/*
 * Error callback for saving a bill on the bill presenter: it hides loading, then toasts a failure
 * message whose text depends on whether a new bill was being added or an existing one changed.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.ChukuNoteView;

import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class SaveBillErrorConsumer implements Consumer<Throwable> {

    public SaveBillErrorConsumer(DepotHeadPresenter presenter) {
        this.presenter = presenter;
    }

    public final DepotHeadPresenter presenter;

    @Override
    public final void accept(Throwable th) {
        DepotHeadPresenter depotHeadPresenter = presenter;
        Intrinsics.checkNotNullParameter(depotHeadPresenter, "this$0");
        ChukuNoteView v = (ChukuNoteView) depotHeadPresenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }

        // A null deptInOut means a new bill was being created and picks the add-failed text;
        // otherwise the modify-failed text is used.
        String msg = depotHeadPresenter.deptInOut == null ? "新增入库单失败，请稍后重试" : "修改入库单失败，请稍后重试";

        ToastUtils.showToast(msg);
    }
}
