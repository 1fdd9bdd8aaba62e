/*
 * The outbound-note screen drives its note through these calls. It can load an existing note with
 * its details, add goods picked by hand or found by barcode, change quantities, and set supplier
 * and remark before submitting.
 */
package app.ui.warehouse.chuku;

import com.taldeto.code.net.vo.DeptInOut;
import com.taldeto.code.net.vo.MaterialBarcode;
import com.taldeto.code.net.vo.MaterialDetail;
import com.taldeto.code.net.vo.SimpleDepot;
import com.taldeto.code.net.vo.WHGood;
import com.taldeto.code.net.vo.WHSimpleGood;
import com.taldeto.code.net.vo.WHSupplier;

import java.util.ArrayList;

import core.app.base.mvp.BasePresenter2;

/**
 * What the outbound-note screen asks of its presenter.
 */
public interface ChukuNotePresenter extends BasePresenter2 {

    /** The user's default depot, null until loadCurrentDepot answered. */
    SimpleDepot getDepot();

    void loadDeptInOut(DeptInOut deptInOut, ArrayList<MaterialDetail> list);

    void updateOperNumber(WHSimpleGood good, double number);

    void buildNumber();

    /**
     * The depot is passed in explicitly, so a check does not depend on getDepot having been
     * loaded.
     */
    void checkStock(WHSimpleGood good, SimpleDepot depot);

    void checkGoodsStock(ArrayList<WHSimpleGood> goods);

    void loadCurrentDepot();

    void addBarcodeGoods(WHGood good, ArrayList<MaterialBarcode> barcodes);

    void setSupplier(WHSupplier supplier);

    void setRemark(String remark);

    void submit();

    /**
     * Returns getDepot unchanged, so it is also null until loadCurrentDepot has answered.
     */
    default SimpleDepot getDepot2() {
        return getDepot();
    }
}
