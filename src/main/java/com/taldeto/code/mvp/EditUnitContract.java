/*
 * Declares the unit edit screen: the Presenter adds or updates a UnitDto, and the View gets
 * loading, error and separate add and update success callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.UnitDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditUnitContract {

    interface Presenter extends BasePresenter2 {
        /**
         * Takes any BaseView, so reaching the View methods below needs a cast.
         */
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void addUnit(UnitDto baseDto);

        void updateUnit(UnitDto baseDto);
    }


    interface View extends BaseView {
        void addSuccess();

        void updateSuccess();

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);
    }
}
