/*
 * Couples a history View that shows ScanCode lists with a Presenter that loads, deletes and
 * exports them; delete and export both take the caller's ArrayList selection.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

public interface OldScanHistoryContract {

    interface View extends BaseView {
        void showError(String err);

        void showData(List<ScanCode> codes);

        /**
         * Takes the same ArrayList<ScanCode> type that deleteCodes accepts.
         */
        void deleteSuccess(ArrayList<ScanCode> deleted);

        /**
         * The export result arrives as a single path string.
         */
        void exportSuccess(String path);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void loadData();

        void deleteCodes(ArrayList<ScanCode> deleted);

        void exportFile(ArrayList<ScanCode> selected);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
