/*
 * Error handler for depot-stock requests that only hides the loading indicator when the view is
 * attached; the throwable itself is dropped without logging or display.
 */
package app.warehouse.allocation.callback;

import com.store.app.ui.module.warehouse.DepotStockView;
import io.reactivex.functions.Consumer;

public final class HideLoadingOnErrorDelegate implements Consumer<Throwable> {
    public final DepotStockPresenter presenter;

    public HideLoadingOnErrorDelegate(DepotStockPresenter depotStockPresenter) {
        this.presenter = depotStockPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable th) {
        DepotStockPresenter depotStockPresenter = this.presenter;
        DepotStockView depotStockView = (DepotStockView) depotStockPresenter.getMRootView();
        if (depotStockView != null) {
            depotStockView.hideLoading();
        }
    }
}
