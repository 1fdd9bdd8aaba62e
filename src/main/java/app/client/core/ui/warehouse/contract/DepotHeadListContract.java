package app.client.core.ui.warehouse.contract;

import java.util.Calendar;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the note list filtered by a date range.
 */
public interface DepotHeadListContract extends BasePresenter2 {

    Calendar getStartTime();

    Calendar getEndTime();

    void doStartTime(Calendar date);

    void doEndTime(Calendar date);

    void loadData();

    void delete(long id);
}
