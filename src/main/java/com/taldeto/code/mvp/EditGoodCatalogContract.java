/*
 * Declares the View and Presenter pair for adding or changing a good catalog. Both actions take a
 * GoodCatalogDto, and each reports through its own message-free success callback.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.GoodCatalogDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditGoodCatalogContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void addSuccess();

        void updateSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Takes the same GoodCatalogDto type as update.
         */
        void add(GoodCatalogDto catalog);

        void update(GoodCatalogDto catalog);
    }

}
