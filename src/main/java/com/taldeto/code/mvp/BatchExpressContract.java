/*
 * Declares the View and Presenter pair for a list of ScanExpress records. loadData takes an int
 * last id and a long farm value, and showList is the View's only data callback. updateMark applies
 * one mark string to a list of records.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanExpress;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

/**
 * 批量打快递
 */
public interface BatchExpressContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showList(List<ScanExpress> data);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void loadData(int lastId, long farm);

        /**
         * The mark comes first and the records second, which is the reverse of
         * BatchScanResultContract.doMark.
         */
        void updateMark(String mark, List<ScanExpress> express);
    }

}
