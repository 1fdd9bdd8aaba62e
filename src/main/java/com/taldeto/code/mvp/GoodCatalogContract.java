/*
 * Declares the goods catalog screen: the Presenter pulls GoodCatalogDto data by a keyword and
 * deletes an item, and the View shows the ArrayList, loading and errors.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.GoodCatalogDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface GoodCatalogContract {
    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showData(ArrayList<GoodCatalogDto> result);


        /**
         * deleteSuccess carries no item, unlike FlowLineContract, which passes the deleted one
         * back.
         */
        void deleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void pullData(String keyWord);
        void deleteItem(GoodCatalogDto good);

    }
}
