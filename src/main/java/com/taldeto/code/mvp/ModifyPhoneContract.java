/*
 * Pairs a View of outcome callbacks and loading toggles with a Presenter that takes phone strings
 * and a code, and attaches through the wider BaseView type.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface ModifyPhoneContract {

    interface View extends BaseView {

        void updateSuccess();

        void getCodeSuccess();

        void showError(String err);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {

        void update(String oldPhone, String phone, String code);

        void getCode(String phone);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

    }

}
