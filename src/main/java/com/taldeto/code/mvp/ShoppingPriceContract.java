package com.taldeto.code.mvp;

import com.taldeto.code.data.GoodCodeDto;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for looking up a good's price: one query, answered by either showGood or showError.
 */
public interface ShoppingPriceContract {

    interface View extends BaseView {

        void showError(String message);

        void showLoading(String msg);

        void hideLoading();

        void showGood(GoodCodeDto goodCodeDto);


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
         * Takes the good as a plain string; the result arrives as a GoodCodeDto through showGood.
         */
        void queryGoodDetail(String good);
    }
}
