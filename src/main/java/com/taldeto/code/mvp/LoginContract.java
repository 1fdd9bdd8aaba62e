/*
 * Declares the login screen: the Presenter logs in by phone and password with a saveInfo flag,
 * runs doWXLogin from a Context, and gets config and phone and password. The View has
 * showPhoneAndPwd, loginSuccess, configNext and loading and error callbacks.
 */
package com.taldeto.code.mvp;

import android.content.Context;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface LoginContract {

    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void doLogin(String phone, String pwd, boolean saveInfo);

        void doWXLogin(Context context);

        void getConfig();
        void getPhoneAndPwd();
    }


    interface View extends BaseView {

        void showPhoneAndPwd(String phone,String pwd);

        void loginSuccess();

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void configNext();
    }
}
