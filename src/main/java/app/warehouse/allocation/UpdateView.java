package app.warehouse.allocation;

import core.app.base.mvp.BaseView;

/**
 * A form that updates a record and is told when it succeeded.
 */
public interface UpdateView extends BaseView {

    /**
     * Called only after the update was accepted.
     */
    void updateSuccess();
}
