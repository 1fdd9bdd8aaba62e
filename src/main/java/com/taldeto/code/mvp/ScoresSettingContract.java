package com.taldeto.code.mvp;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for the scores settings screen: the view only toggles a loading indicator, and the
 * presenter only binds to and releases a view.
 */
public final class ScoresSettingContract {

    public interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();
    }

    /**
     * Presenter is bound to the generic BaseView, so callers pass the view through attachView
     * without a narrower type.
     */
    public interface Presenter extends BasePresenter2 {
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
