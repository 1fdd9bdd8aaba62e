/*
 * Declares the View and Presenter pair for changing or removing a child's scanned code, held as a
 * ScanCodeDto. updateCount works by id string, while doUpdate and doDelete take the record itself.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.ScanCodeDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface ChildScanResultContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void updateCountSuccess(String msg);

        /**
         * Receives the ScanCodeDto, so the screen can refresh that row without reloading.
         */
        void updateSuccess(ScanCodeDto data);

        void deleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Both the id and the new count are Strings, so the count arrives unparsed.
         */
        void updateCount(String id,String data);

        /**
         * The record comes first and the note text second.
         */
        void doUpdate(ScanCodeDto data,String note);

        void doDelete(ScanCodeDto data);
    }

}
