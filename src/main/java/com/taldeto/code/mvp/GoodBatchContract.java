/*
 * Declares the goods batch screen: the Presenter pulls GoodBatchDto data by idOrCode and batch
 * strings and deletes an item, and the View shows the resulting ArrayList, loading, errors and
 * delete success.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.GoodBatchDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface GoodBatchContract {
    interface View extends BaseView {
        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showData(ArrayList<GoodBatchDto> result);


        void deleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void pullData(String idOrCode, String batch);


        void deleteItem(GoodBatchDto good);

    }
}
