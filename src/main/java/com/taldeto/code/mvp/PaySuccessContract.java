/*
 * After-payment screen contract. The Presenter's only own method, loadUser, takes no arguments,
 * and the View reports through the argument-less showSuccess or showFail.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface PaySuccessContract {

    interface View extends BaseView {

        void showSuccess();

        void showFail();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);

    }

    interface Presenter extends BasePresenter2 {

        void loadUser();

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

    }

}
