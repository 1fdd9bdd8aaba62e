/*
 * Declares the View and Presenter pair for editing a scan preset. Adding takes four separate
 * strings, while updating and counting take a ScanPreset. loadCount sends its result back through
 * showCount as an int.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanPreset;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditScanPresetContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void addSuccess();

        void updateSuccess();

        /**
         * Receives a plain int, so zero is a possible value for the screen to show.
         */
        void showCount(int size);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * All four parameters are Strings, so a swapped order still compiles. Order is code, name,
         * color, description.
         */
        void addScanStatus(String code, String name, String color, String description);

        void updateScanStatus(ScanPreset status);

        void loadCount(ScanPreset status);
    }

}
