/*
 * Declares what the inbound-note screen calls on its presenter: setting the remark, depot and
 * supplier, reading the depot back through getDepot3, building the number, loading an existing
 * DeptInOut with its MaterialDetail lines, adding a good with its scanned barcodes, loading the
 * current depot, and saving.
 */
package com.store.app.ui.module.warehouse;

import com.taldeto.code.net.vo.DeptInOut;
import com.taldeto.code.net.vo.MaterialBarcode;
import com.taldeto.code.net.vo.MaterialDetail;
import com.taldeto.code.net.vo.SimpleDepot;
import com.taldeto.code.net.vo.WHGood;
import com.taldeto.code.net.vo.WHSupplier;

import java.util.ArrayList;

import core.app.base.mvp.BasePresenter2;

/**
 * What the inbound-note screen asks of its presenter.
 */
public interface RukuNotePresenter extends BasePresenter2 {

    void save();

    void setRemark(String remark);

    void setDepot(SimpleDepot depot);

    SimpleDepot getDepot3();

    void buildNumber();

    void loadDeptInOut(DeptInOut deptInOut, ArrayList<MaterialDetail> list);

    void addGoodsFromBarcodes(WHGood good, ArrayList<MaterialBarcode> barcodes);

    void loadCurrentDepot();

    void setSupplier(WHSupplier supplier);
}
