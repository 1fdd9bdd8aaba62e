/*
 * Phone-linking contract with the same shape as registration. getCode takes a phone, relate takes
 * a username, phone and code, and the View reports getCodeSuccess, relateSuccess or showError.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface RelatePhoneContract {

    interface View extends BaseView {

        void getCodeSuccess();

        void relateSuccess();

        void showError(String err);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);

    }

    interface Presenter extends BasePresenter2 {

        void getCode(String phone);

        void relate(String username, String phone, String code);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

    }

}
