package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.TodayOutInDto;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for the warehouse home screen, showing today's in and out card and a prompt to log in
 * again.
 */
public interface WaHouseContract {
    interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();

        void showTodayCard(TodayOutInDto data);

        /**
         * Used in place of showTodayCard when there is nothing to show.
         */
        void showEmpty();

        void showRefreshTokenTip();//重新登陆Tip

        void hideRefreshTokenTip();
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


        void loadTodayCount();

        void readFile(String filePath);

        /**
         * Pairs with showRefreshTokenTip and hideRefreshTokenTip, which tell the user whether
         * logging in again is needed.
         */
        void refreshXToken();
    }
}
