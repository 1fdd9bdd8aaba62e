/*
 * Declares the View and Presenter pair for editing one child account. Each update takes the
 * account id as a String followed by the new value, and each has its own success callback on the
 * View.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface ChildAccountDetailContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        /**
         * Company, phone and name success callbacks carry a message string; the password and
         * enable callbacks carry none.
         */
        void updateCompanySuccess(String msg);

        void updatePhoneSuccess(String msg);

        void updateNameSuccess(String msg);

        void updatePwdSuccess();

        void updateEnableSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void updateCompany(String id, String data);

        void updatePhone(String id, String data);

        void updateName(String id, String data);

        /**
         * Takes the new password as a plain String, in the same id-then-value order as the other
         * updates.
         */
        void updatePwd(String id, String data);

        /**
         * The only update whose value is a boolean rather than a String.
         */
        void updateEnable(String id, boolean data);
    }

}
