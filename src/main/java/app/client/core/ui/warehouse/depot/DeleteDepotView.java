package app.client.core.ui.warehouse.depot;

import core.app.base.mvp.BaseView;

/**
 * A screen that deletes a depot.
 */
public interface DeleteDepotView extends BaseView {

    void deleteSuccess();
}
