/*
 * Declares what the goods edit screen may ask of its presenter. Each default method only forwards
 * a short name to an abstract method with the same arguments. An implementation therefore supplies
 * just the abstract members, and the screen can call either name.
 */
package app.warehouse.allocation;

import com.taldeto.code.net.vo.MaterialBarcode;
import com.taldeto.code.net.vo.WHBarcode;
import com.taldeto.code.net.vo.WHGood;
import com.taldeto.code.net.vo.WHKucun;

import java.util.ArrayList;

import core.app.base.media.PickedImage;
import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the goods edit screen. The screen uses the short names (uploadImage,
 * saveGood, barcodes, kucunList ...), which lead to the presenter's own methods.
 */
public interface GoodEditContract extends BasePresenter2 {

    void onMediaPicked(PickedImage media);

    ArrayList<WHBarcode> getBarcodeList();

    ArrayList<WHKucun> getDepotList();

    /**
     * Takes the good plus ten form values in this exact order. saveGood passes its eleven
     * arguments through by position, so any change to their order or count must be made in both.
     */
    void checkAndSave(WHGood good, String name, String unit, ArrayList<WHBarcode> barcodes,
                      ArrayList<WHKucun> depots, String standard, String model, String color,
                      String weight, String deadline, String photo);

    void loadStock(long id);

    void setBarcodeList(ArrayList<WHBarcode> codes);

    void setDepotList(ArrayList<WHKucun> depots);

    void setMaterialBarcodes(ArrayList<MaterialBarcode> codes);

    default void uploadImage(PickedImage image) {
        onMediaPicked(image);
    }

    default void updateBarcodes(ArrayList<WHBarcode> codes) {
        setBarcodeList(codes);
    }

    default void setKucunList(ArrayList<WHKucun> list) {
        setDepotList(list);
    }

    /**
     * getBarcodes and getKucunList return exactly what the abstract getters return, with no copy
     * made here, so the screen and the presenter share the same list object.
     */
    default ArrayList<WHBarcode> getBarcodes() {
        return getBarcodeList();
    }

    default ArrayList<WHKucun> getKucunList() {
        return getDepotList();
    }

    default void saveGood(WHGood good, String name, String unit, ArrayList<WHBarcode> barcodes,
                          ArrayList<WHKucun> depots, String standard, String model, String color,
                          String weight, String deadline, String photo) {
        checkAndSave(good, name, unit, barcodes, depots, standard, model, color, weight, deadline, photo);
    }

    default void loadGood(long id) {
        loadStock(id);
    }
}
