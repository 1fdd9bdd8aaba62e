package app.main.core.ui.wh.contract;

import com.taldeto.code.db.model.ScanCode;

import java.util.List;

import app.ui.warehouse.allocation.ScanCodesView;

/**
 * The barcode collecting scan screen: the codes gathered so far.
 */
public interface ScanView extends ScanCodesView {

    List<ScanCode> getCodes();
}
