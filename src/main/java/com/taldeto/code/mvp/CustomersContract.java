/*
 * Declares the View and Presenter pair for a customer list. pullData takes a keyword string, and
 * showData is the View's only list callback. deleteItem takes the CustomerDto to remove.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.CustomerDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface CustomersContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        /**
         * Carries no customer, so the screen must know from its own state which item was removed.
         */
        void deleteSuccess();

        void showData(ArrayList<CustomerDto> data);

    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Takes only the keyword and no page number.
         */
        void pullData(String keyword);

        void deleteItem(CustomerDto customer);
    }
}
