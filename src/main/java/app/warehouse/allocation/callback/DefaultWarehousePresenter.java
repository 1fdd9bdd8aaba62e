/*
 * An empty presenter that binds MaterialCodesContract to a plain BaseView; everything it does is
 * inherited from BasePresenter.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.MaterialCodesContract;
import app.base.BasePresenter;

public final class DefaultWarehousePresenter extends BasePresenter<core.app.base.mvp.BaseView> implements MaterialCodesContract {
}
