/*
 * Error callback for a warehouse request made by the transfer presenter: it toasts a failure
 * message and, when a view is still attached, disables the transfer-bill feature so the user
 * cannot go on without warehouse data.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.BillView;

import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class DepotErrorConsumer implements Consumer<Throwable> {

    public DepotErrorConsumer(TransferPresenter presenter) {
        this.presenter = presenter;
    }

    public final TransferPresenter presenter;

    @Override
    public final void accept(Throwable th) {
        TransferPresenter transferPresenter = presenter;
        Intrinsics.checkNotNullParameter(transferPresenter, "this$0");
        ToastUtils.showToast("仓库请求失败，无法使用调拨单功能");
        // A detached view skips only the disable step; the toast is shown in every case.
        BillView v = (BillView) transferPresenter.getMRootView();
        if (v != null) {
            v.disableTransfer();
        }
    }
}
