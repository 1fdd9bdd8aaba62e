/*
 * Declares a View and Presenter pair with no members beyond those redeclared from BaseView and
 * BasePresenter2.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface CustomDevContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }
}
