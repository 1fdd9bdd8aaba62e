package app.ui.warehouse.contract;

import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

/**
 * Presenter side of the goods scan screen.
 */
public interface BarcodeScanActions extends BasePresenter2 {

    /**
     * position is the index the screen now shows.
     */
    void onPositionChanged(int position);

    void handleResult(ScanResult result);

    /** When false, goods without stock are refused. */
    void setCheckStock(boolean stock);
}
