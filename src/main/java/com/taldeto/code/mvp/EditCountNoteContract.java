/*
 * Declares the View and Presenter pair for editing count notes. addNote takes a note id and note
 * text as two Strings, and addSuccess hands back a text and a note id. updateNote takes a
 * CountNote object.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.CountNote;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditCountNoteContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showToast(String msg);

        /**
         * The order here is text then id, the reverse of addNote's id then note.
         */
        void addSuccess(String text, String noteId);

        void updateSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Both arguments are Strings, so reversing them still compiles.
         */
        void addNote(String noteId, String note);

        void updateNote(CountNote note);
    }

}
