/*
 * Declares the View and Presenter pair for a brand list. pullData takes a single string and
 * showData is the View's only list callback. deleteItem takes the BrandDto to remove, and
 * deleteSuccess reports it without naming the brand.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.BrandDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface BrandsCotract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void deleteSuccess();

        void showData(ArrayList<BrandDto> data);

    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Receives a plain String with no paging arguments, unlike ChukuNotesContract.
         */
        void pullData(String str);

        void deleteItem(BrandDto brand);
    }
}
