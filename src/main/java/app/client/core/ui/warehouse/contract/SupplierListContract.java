package app.client.core.ui.warehouse.contract;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the supplier list.
 */
public interface SupplierListContract extends BasePresenter2 {

    void setKeyword(String blurry);

    void delete(long id);

    void loadData();
}
