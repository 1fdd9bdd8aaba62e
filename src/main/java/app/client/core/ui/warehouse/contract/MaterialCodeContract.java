package app.client.core.ui.warehouse.contract;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter that hands out the next free goods code.
 */
public interface MaterialCodeContract extends BasePresenter2 {

    String nextCode();

    void loadMaterialCode();
}
