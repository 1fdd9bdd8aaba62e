package app.warehouse.allocation;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the stock turnover list of one material.
 */
public interface StockTurnOverPresenter extends BasePresenter2 {

    /**
     * Sets the material and amount that refresh and paging query for.
     */
    void setQueryParams(long materialId, double amount);

    void loadMore();

    void pullRefresh();
}
