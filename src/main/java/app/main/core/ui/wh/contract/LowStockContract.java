package app.main.core.ui.wh.contract;

import core.app.base.mvp.BasePresenter2;

/**
 * A stock warning screen's presenter: attached while the screen lives.
 */
public interface LowStockContract extends BasePresenter2 {
}
