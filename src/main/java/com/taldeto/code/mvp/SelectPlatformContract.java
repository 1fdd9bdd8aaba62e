package com.taldeto.code.mvp;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for the platform selection screen, limited to loading feedback and the view binding
 * lifecycle.
 */
public interface SelectPlatformContract {
    interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();
    }

    /**
     * Adds nothing beyond attach and detach, so any selection logic lives outside this presenter.
     */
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


    }
}
