/*
 * Declares the view and presenter for a sign-in screen: the presenter signs, loads sign data and
 * adds points, and the view gets the matching success or error callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.SignDateDto;
import com.taldeto.code.net.dto.SignTodayDto;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

public interface UserSignContract {
    interface View extends BaseView {
        void signSuccess(SignTodayDto data);
        void signError();
        void getDataError();

        void showError(String message);

        void showLoading(String msg);

        void hideLoading();

        void showData(SignDateDto signDateDto);

        void getVideoPointsSuccess(SignTodayDto videoPoints);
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

        void doSign();

        void loadData();

        /**
         * Takes a plain int, while the view's getVideoPointsSuccess receives a full SignTodayDto
         * back.
         */
        void addUserPoints(int videoPoints);
    }
}
