package app.warehouse.allocation;

import core.app.base.mvp.BaseView;

/**
 * An add/edit form of the warehouse: told when the record was added or updated.
 */
public interface DeptInOutEditView extends BaseView {

    /**
     * Called after a new record was accepted; an edit ends in updateSuccess.
     */
    void addSuccess();

    void updateSuccess();
}
