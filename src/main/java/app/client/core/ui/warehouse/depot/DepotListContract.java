package app.client.core.ui.warehouse.depot;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the depot list.
 */
public interface DepotListContract extends BasePresenter2 {

    void loadData();

    void search(String text);

    void delete(long id);
}
