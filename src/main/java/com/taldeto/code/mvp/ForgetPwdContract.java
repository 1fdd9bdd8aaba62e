/*
 * Declares the forgotten password screen: the Presenter requests a code for a phone number and
 * updates the password from an UpdatePwdReqVo, and the View shows loading, errors and success for
 * each of the two steps.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.vo.UpdatePwdReqVo;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface ForgetPwdContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        void updateSuccess();
        void getCodeSuccess();
    }
    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void getCode(String phone);
        void updatePwd(UpdatePwdReqVo vo);

    }
}
