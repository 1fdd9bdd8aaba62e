/*
 * Declares the VIP exchange screen: the Presenter runs doExchangeVip with an int named only, and
 * the View shows loading, errors and an int point count.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface ExchangeVipContract {

    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void doExchangeVip(int only);
    }


    interface View extends BaseView {
        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showPoints(int point);
    }
}
