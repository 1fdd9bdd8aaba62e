/*
 * Handles a failed depot-stock export. Loading is hidden and an error text is shown only when a
 * view is attached. With no view, the failure passes silently.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotMaterialsView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The export failed: loading is hidden and the error (or a fixed text) is shown.
 */
public final class ExportFailureConsumer implements Consumer<Throwable> {
    public final DepotStockPresenter2 presenter;

    public ExportFailureConsumer(DepotStockPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DepotStockPresenter2 presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DepotMaterialsView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
            String message = th.getMessage();
            // A null message gives the fixed text alone. Otherwise the message follows the fixed
            // prefix, so "No space" becomes "导出失败：No space".
            v.showError(message == null ? "导出失败，请稍后重试" : "导出失败：" + message);
        }
    }
}
