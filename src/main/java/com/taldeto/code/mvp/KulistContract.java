/*
 * Declares a paged list of StorageNoteGoodDto: the Presenter refreshes or loads more, and the View
 * receives each result with a LoadStatus through separate refresh and load-more methods.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.StorageNoteGoodDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import app.util.LoadStatus;

import java.util.List;

public interface KulistContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);

        /**
         * Both result callbacks share one shape, a status plus that page's list.
         */
        void showRefreshStatusResult(LoadStatus status, List<StorageNoteGoodDto> list);
        void showLoadMoreStatusResult(LoadStatus status, List<StorageNoteGoodDto> list);
    }
    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void pullRefresh();
        void loadMore();
    }
}
