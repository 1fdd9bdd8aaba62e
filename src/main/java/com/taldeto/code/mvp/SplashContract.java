package com.taldeto.code.mvp;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for the splash screen, which waits on a configuration request before it moves on.
 */
public interface SplashContract {
    interface View extends BaseView {
        void showLoading(String msg);

        void hideLoading();

        /**
         * Called once the configuration step has finished, so the splash screen can continue to
         * the next screen.
         */
        void configNext();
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


        void requestConfig();
    }
}
