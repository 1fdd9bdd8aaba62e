/*
 * Declares a screen with only loading callbacks on the View and only the lifecycle methods on the
 * Presenter.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface HisExpressDetailContract {
    interface View extends BaseView {
        void showLoading(String msg);

        void hideLoading();
    }

    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }
}
