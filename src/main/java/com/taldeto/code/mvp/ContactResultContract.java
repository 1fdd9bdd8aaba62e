/*
 * Declares the View and Presenter pair for contact lookup. The View declares only loading and
 * error callbacks. getContactItems returns matching AddressItem entries directly.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.mvp.presenter.AddressItem;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface ContactResultContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * The only presenter method in this contract that returns data, so the caller receives the
         * list straight from this call.
         */
        ArrayList<AddressItem> getContactItems(String keyword);
    }

}
