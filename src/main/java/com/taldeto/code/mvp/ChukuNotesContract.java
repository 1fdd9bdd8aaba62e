/*
 * Declares the View and Presenter pair for a paged list of StorageNoteItemDto. pullRefresh and
 * loadMore each take a page number. Results come back through two separate View callbacks, each
 * carrying a LoadStatus with the items, so refresh results and appended pages stay apart.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.StorageNoteItemDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import app.util.LoadStatus;

import java.util.List;

public interface ChukuNotesContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        /**
         * Pairs a LoadStatus with the items, so one call can report a state and the data together.
         */
        void showRefreshStatusResult(LoadStatus status, List<StorageNoteItemDto> result);

        void showLoadMoreStatusResult(LoadStatus status, List<StorageNoteItemDto> result);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * The caller supplies the page number itself.
         */
        void pullRefresh(int pageNo);

        void loadMore(int pageNo);
    }

}
