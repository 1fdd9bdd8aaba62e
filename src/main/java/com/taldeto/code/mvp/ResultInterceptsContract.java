/*
 * Intercept list contract. The Presenter initialises and loads ResultInterceptItem data, and its
 * update, add and delete methods each take the full current list alongside any single item; the
 * View receives lists through showData.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.ResultInterceptItem;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface ResultInterceptsContract {

    interface View extends BaseView {
        void showData(List<ResultInterceptItem> data);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void initData();

        void loadData();

        void update(List<ResultInterceptItem> data);

        /**
         * Takes the edited item and the list together; the contract leaves it to the caller
         * whether the list already contains the item.
         */
        void updateNew(ResultInterceptItem item, List<ResultInterceptItem> data);

        void addNew(ResultInterceptItem item, List<ResultInterceptItem> data);

        void deleteItem(ResultInterceptItem item, List<ResultInterceptItem> data);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
