/*
 * Registration contract. The Presenter requests a code for a phone and registers with a username,
 * phone and code, and the View gets getCodeSuccess, registerSuccess or showError.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface RegisterContract {

    interface View extends BaseView {

        void getCodeSuccess();

        void registerSuccess();

        void showError(String err);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);

    }

    interface Presenter extends BasePresenter2 {

        void getCode(String phone);

        void register(String username, String phone, String code);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

    }

}
