package app.warehouse.allocation;

import com.taldeto.code.net.vo.MaterialBarcode;
import com.taldeto.code.net.vo.MaterialDept;
import com.taldeto.code.net.vo.WHGood;

import java.util.List;

import core.app.base.mvp.BaseView;

/**
 * The goods detail screen: the good itself, its barcodes and its stock per depot.
 */
public interface GoodDetailView extends BaseView {

    void showGood(WHGood good);

    void showBarcodeList(List<MaterialBarcode> barcodes);

    /**
     * One entry per depot, each with the good's stock there.
     */
    void showDepotStock(List<MaterialDept> depts);
}
