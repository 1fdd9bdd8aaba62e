/*
 * Declares a list of ScanNote records: the Presenter loads, refreshes and deletes notes, and the
 * View shows the list, loading, errors and delete success.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanNote;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface FastPanContract {
    interface View extends BaseView {
        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showNotes(List<ScanNote> result);
        void deleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadData();
        /**
         * The scan ids are passed as one String, not as a list.
         */
        void refresh(String scanIds);
        void deleteItem(ScanNote note);

    }
}
