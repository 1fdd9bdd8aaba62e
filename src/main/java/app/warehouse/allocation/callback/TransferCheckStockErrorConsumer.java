/*
 * Error callback for a warehouse selection request on the transfer presenter: it hides the loading
 * indicator when a view is attached, then toasts that choosing the warehouse failed.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.BillView;

import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class TransferCheckStockErrorConsumer implements Consumer<Throwable> {

    public TransferCheckStockErrorConsumer(TransferPresenter presenter) {
        this.presenter = presenter;
    }

    public final TransferPresenter presenter;

    @Override
    public final void accept(Throwable th) {
        TransferPresenter transferPresenter = presenter;
        Intrinsics.checkNotNullParameter(transferPresenter, "this$0");
        BillView v = (BillView) transferPresenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }

        // The toast is shown even when no view is attached.
        ToastUtils.showToast("选择仓库失败，请稍后重试");
    }
}
