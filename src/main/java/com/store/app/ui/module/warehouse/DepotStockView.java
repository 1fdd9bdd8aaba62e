package com.store.app.ui.module.warehouse;

import com.taldeto.code.net.vo.MaterialDept;

import java.util.List;

import core.app.base.mvp.BaseView;

/**
 * The depot overview: every depot with its stock.
 */
public interface DepotStockView extends BaseView {

    /**
     * Receives the depots to show, each with its stock.
     */
    void showMaterialDepts(List<MaterialDept> depts);
}
