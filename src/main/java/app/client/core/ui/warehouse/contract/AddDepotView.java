package app.client.core.ui.warehouse.contract;

import core.app.base.mvp.BaseView;

/**
 * The depot add/edit form.
 */
public interface AddDepotView extends BaseView {

    /**
     * This is called after a new depot is saved; updateSuccess is called after an edit.
     */
    void addSuccess();

    void updateSuccess();
}
