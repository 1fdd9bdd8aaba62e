package app.ui.warehouse.contract;

import com.taldeto.code.net.vo.DeptInOut;
import com.taldeto.code.net.vo.MaterialBarcode;
import com.taldeto.code.net.vo.MaterialDetail;
import com.taldeto.code.net.vo.SimpleDepot;
import com.taldeto.code.net.vo.WHGood;
import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;

import core.app.base.mvp.BasePresenter2;

/**
 * What the transfer-note screen asks of its presenter.
 */
public interface BillPresenter extends BasePresenter2 {

    /**
     * Quantity edits go through here so they can be stock-checked.
     */
    void updateGoodNumber(WHSimpleGood good, double number);

    /** Checks the stock of the chosen goods, then shows them. */
    void showGoods(ArrayList<WHSimpleGood> goods);

    void checkStock(WHSimpleGood good, SimpleDepot dept);

    /**
     * Loads the depots the note can move goods between.
     */
    void loadDepots();

    /**
     * Adds a good found by scanning, with the barcodes read for it.
     */
    void addGoodsFromBarcodes(WHGood good, ArrayList<MaterialBarcode> barcodes);

    void setRemark(String remark);

    /**
     * Fills the screen from an existing note and its goods, for editing.
     */
    void setDeptInOut(DeptInOut deptInOut, ArrayList<MaterialDetail> list);

    void submit();

    void buildNumber();
}
