/*
 * Handles a failed stock warning load for the presenter it was built with. The loading indicator
 * is hidden only when a view is attached, but the error toast appears in every case.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.contract.LowStockView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loading the stock warnings failed: loading is hidden and a retry toast is shown.
 */
public final class WarningStockErrorConsumer implements Consumer<Throwable> {
    public final WarningStockPresenter presenter;

    public WarningStockErrorConsumer(WarningStockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        WarningStockPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        LowStockView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // Uses the error style of toast, unlike the unit delete failure, which uses the plain show
        // call.
        ToastUtils.showError("加载失败，请稍后重试");
    }
}
