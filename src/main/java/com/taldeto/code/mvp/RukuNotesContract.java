/*
 * Paged list contract. pullRefresh takes a bill type and loadMore takes a total count, and the
 * View receives a LoadStatus with StorageNoteItemDto pages through separate refresh and load-more
 * callbacks, plus error text.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.StorageNoteItemDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import app.util.LoadStatus;

import java.util.List;

public interface RukuNotesContract {

    interface View extends BaseView {
        void showRefreshStatusResult(LoadStatus status, List<StorageNoteItemDto> data);
        void showLoadMoreStatusResult(LoadStatus status, List<StorageNoteItemDto> data);
        void showError(String err);
        @Override
        void hideLoading();
        @Override
        void showLoading(String msg);


    }

    interface Presenter extends BasePresenter2 {
        void pullRefresh(int billType);
        /**
         * Receives no bill type, unlike pullRefresh.
         */
        void loadMore(int totalCount);
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();

    }

}
