/*
 * Defines the note-detail screen contract. The Presenter loads a note by string id and acts on
 * StorageNoteDetailDto objects, and the View receives the loaded detail, a success callback for
 * each action, and error text.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.StorageNoteDetailDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface NoteDetailContract {

    interface View extends BaseView {
        void showError(String err);

        void showDetail(StorageNoteDetailDto detail);

        void verifySuccess();

        void unVerifySuccess();

        void deleteSuccess();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void loadDetail(String noteId);

        void verifyNote(StorageNoteDetailDto note);

        void unVerifyNote(StorageNoteDetailDto note);

        void deleteNote(StorageNoteDetailDto note);

        /**
         * Returns nested string lists built from one note; the contract fixes no size or order for
         * the inner lists.
         */
        ArrayList<ArrayList<String>> getArrayData(StorageNoteDetailDto note);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
