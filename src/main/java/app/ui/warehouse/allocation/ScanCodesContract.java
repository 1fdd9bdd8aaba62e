package app.ui.warehouse.allocation;

import com.taldeto.code.db.model.ScanCode;

import java.util.List;

import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

/**
 * Presenter side of the barcode collecting scan screen.
 */
public interface ScanCodesContract extends BasePresenter2 {

    void handleResult(ScanResult result);

    /**
     * position indexes the list returned by getCodes.
     */
    void doDelete(int position);

    List<ScanCode> getCodes();
}
