/*
 * Declares the View and Presenter pair for editing ScanNote records. addScanNote takes a note id
 * and text as two Strings, and addSuccess returns a note id. updateScanNote takes the ScanNote
 * object.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanNote;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditFastPanContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showToast(String msg);

        /**
         * Carries only the note id, unlike EditCountNoteContract.addSuccess, which also carries
         * the text.
         */
        void addSuccess(String noteId);

        void updateSuccess();

    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Both arguments are Strings: id first, then note text.
         */
        void addScanNote(String noteId, String note);

        void updateScanNote(ScanNote note);
    }

}
