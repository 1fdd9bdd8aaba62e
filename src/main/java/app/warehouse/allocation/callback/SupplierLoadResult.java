/*
 * Handles the reply listing material depots for the depot-stock screen: hides loading, and on code
 * 200 stores the data on the presenter and shows it.
 */
package app.warehouse.allocation.callback;

import com.store.app.ui.module.warehouse.DepotStockView;
import com.taldeto.code.net.vo.BaseWHResp;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class SupplierLoadResult implements Consumer<BaseWHResp> {
    public final DepotStockPresenter presenter;

    public SupplierLoadResult(DepotStockPresenter depotStockPresenter) {
        this.presenter = depotStockPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(BaseWHResp baseWHResp) {
        DepotStockPresenter depotStockPresenter = this.presenter;
        DepotStockView depotStockView = (DepotStockView) depotStockPresenter.getMRootView();
        if (depotStockView != null) {
            depotStockView.hideLoading();
        }
        if (baseWHResp.getCode() == 200) {
            // The list is stored on the presenter even when the view is detached. A non-200 reply
            // leaves the previously stored list in place.
            depotStockPresenter.materialDepts = (List) baseWHResp.getData();
            DepotStockView depotStockView2 = (DepotStockView) depotStockPresenter.getMRootView();
            if (depotStockView2 != null) {
                depotStockView2.showMaterialDepts(depotStockPresenter.materialDepts);
            }
        }
    }
}
