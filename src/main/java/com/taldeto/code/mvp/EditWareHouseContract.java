/*
 * Declares the warehouse edit screen: the Presenter adds or updates a WareHouseDto, and the View
 * gets loading and error callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.WareHouseDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditWareHouseContract {

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void add(WareHouseDto wareHouse);

        void update(WareHouseDto wareHouse);
    }


    /**
     * Add and update report success through separate methods, so the screen can tell which
     * operation finished.
     */
    interface View extends BaseView {
        void addSuccess();

        void updateSuccess();

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);
    }
}
