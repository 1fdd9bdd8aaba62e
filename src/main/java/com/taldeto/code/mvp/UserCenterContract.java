/*
 * Declares the view and presenter for the account screen: logout, account removal, profile field
 * edits and avatar upload.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;
import core.app.base.media.PickedImage;

public interface UserCenterContract {
    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();


        void logoffSuccess();

        void logoutSuccess();

        void updateNameSuccess(String name);

        void updateCompanySuccess(String company);

        void updateMomentSuccess(String moment);

        void showNewAvator();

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

        void logout();

        void useroff();

        /**
         * updateName, updateCompany and updateMoment each take a String and have a View callback
         * with Success appended that takes a String too, so the changed value can be passed back
         * to the view.
         */
        void updateName(String new_name);

        void updateCompany(String company);

        void updateMoment(String moment);

        void uploadAvator(PickedImage pickedImage);
    }
}
