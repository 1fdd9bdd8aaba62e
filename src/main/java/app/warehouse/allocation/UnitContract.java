package app.warehouse.allocation;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the unit list: load, search and delete.
 */
public interface UnitContract extends BasePresenter2 {

    void loadData();

    void search(String text);

    /**
     * Deletes one unit by its id.
     */
    void delete(long id);
}
