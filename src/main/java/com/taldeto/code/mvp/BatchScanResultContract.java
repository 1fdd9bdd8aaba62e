/*
 * Declares the View and Presenter pair for showing, exporting and marking a batch of ScanCode
 * records. loadData takes the records and showData hands them to the View. Export reports a path
 * through exportSuccess, and marking reports through markSuccess.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量扫码
 */
public interface BatchScanResultContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void exportSuccess(String path);

        void showData(List<ScanCode> data);

        void markSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
        /**
         * Accepts any List, while doExport and doMark require an ArrayList.
         */
        void loadData(List<ScanCode> scanCodes);

        void doExport(ArrayList<ScanCode> data);

        /**
         * The records come first and the mark string second.
         */
        void doMark(ArrayList<ScanCode> data,String mark);

    }

}
