package app.ui.warehouse.allocation;

import core.app.base.mvp.BaseView;
import core.scan.common.ScanResult;

/**
 * A scan screen collecting barcodes.
 */
public interface ScanCodesView extends BaseView {

    /**
     * Redraws the list after codes were added or removed.
     */
    void notifyData();

    /** repeat is true when the code was already in the list. */
    void playSoundAndVibrate(boolean repeat);

    /** Marks where the code was found on the preview; screens without a marker ignore it. */
    default void showDot(ScanResult result) {
    }
}
