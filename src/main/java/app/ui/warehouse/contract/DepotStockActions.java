package app.ui.warehouse.contract;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the depot overview: loads every depot with its stock.
 */
public interface DepotStockActions extends BasePresenter2 {

    /**
     * Loads every depot at once, not in pages.
     */
    void loadDepotStock();
}
