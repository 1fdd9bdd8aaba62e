package app.ui.warehouse.contract;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the goods picker list: search, refresh, paging.
 */
public interface MaterialListActions extends BasePresenter2 {

    /**
     * text is the search keyword for the picker list.
     */
    void search(String text);

    void loadMore();

    void pullRefresh();
}
