/*
 * Pairs a paged note-list View with a Presenter offering refresh by bill type, load-more and
 * detail lookup. Refresh and load-more results return through separate callbacks, each carrying a
 * LoadStatus and a StorageNoteItemDto page.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.StorageNoteItemDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import app.util.LoadStatus;

import java.util.List;

public interface PanNoteContract {

    interface View extends BaseView {
        void showRefreshStatusResult(LoadStatus status, List<StorageNoteItemDto> data);
        void showLoadMoreStatusResult(LoadStatus status, List<StorageNoteItemDto> data);
        void showError(String err);
        void showDetail(StorageNoteDetailDto detail);
        @Override
        void hideLoading();
        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void pullRefresh(int billType);
        /**
         * Takes a totalCount instead of a bill type; pullRefresh is the only method here that
         * receives one.
         */
        void loadMore(int totalCount);
        void loadDetail(String noteId);
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
    }

}
