/*
 * Declares the goods list screen: the Presenter pulls GoodDto data by a keyword and deletes an
 * item, and the View shows the ArrayList, loading, errors and delete success.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.GoodDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface GoodsContract {
    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showData(ArrayList<GoodDto> result);


        void deleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void pullData(String keyWord);
        void deleteItem(GoodDto good);
        /**
         * setSelected takes only a boolean, with no item argument to select.
         */
        void setSelected(boolean isSelected);

    }
}
