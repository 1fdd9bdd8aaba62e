package app.ui.warehouse.allocation;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter of the barcode list of one good: attached while the screen lives.
 */
public interface MaterialCodesContract extends BasePresenter2 {
}
