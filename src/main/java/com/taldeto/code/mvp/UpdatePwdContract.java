package com.taldeto.code.mvp;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for the change password screen, which ends in exactly one of showSuccess or showError.
 */
public interface UpdatePwdContract {
    interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();

        void showSuccess();

        void showError(String message);
    }

    interface Presenter extends BasePresenter2 {
        /**
         * Binds presenter with a view.
         *
         * @param view the view associated with this presenter
         */
        @Override
        public void attachView(BaseView view);


        /**
         * Drops the reference to the view.
         */
        @Override
        public void detachView();


        /**
         * Takes the old password, the new password and a second entry of the new password.
         */
        void updatePwd(String oldpwd, String newpwd, String newpwdp);
    }
}
