package app.warehouse.allocation;

import app.ui.warehouse.contract.BillPresenter;

/**
 * Presenter side of the transfer note; the screen knows it as BillPresenter.
 */
public interface TransferContract extends BillPresenter {
}
