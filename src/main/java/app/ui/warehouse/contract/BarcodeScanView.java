package app.ui.warehouse.contract;

import com.taldeto.code.net.vo.AllMaterial;

import core.app.base.mvp.BaseView;
import core.scan.common.ScanResult;

/**
 * A scan screen that looks the scanned barcode up among the warehouse goods.
 */
public interface BarcodeScanView extends BaseView {

    /** Marks where the code was found on the preview. */
    void showDot(ScanResult result);

    /**
     * Played when a scan finds no matching good.
     */
    void playErrorSound();

    void showScanSuccess();

    /**
     * The good that matched the scanned barcode.
     */
    void showMaterial(AllMaterial material);
}
