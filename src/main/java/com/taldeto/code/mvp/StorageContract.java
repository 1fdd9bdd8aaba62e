package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.StoragePageDto;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for the storage overview, which loads one page of data and shows it.
 */
public interface StorageContract {
    interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();
         void showPageData(StoragePageDto data);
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
         * Takes no paging arguments; the loaded page is handed to the view through showPageData.
         */
        void loadDetail();
    }
}
