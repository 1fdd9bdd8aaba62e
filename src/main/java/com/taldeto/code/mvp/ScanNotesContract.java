/*
 * Scan note list contract. The Presenter loads notes, loads codes for a list of id strings,
 * deletes one or many ScanNote entries, marks a selection with an operate string, and refreshes by
 * a string. The View shows notes, receives codes through doExport and reports outcomes.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanNote;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

public interface ScanNotesContract {

    interface View extends BaseView {
        void showNotes(List<ScanNote> data);

        void showError(String err);

        void deleteSuccess();

        void doExport(List<ScanCode> codes);

        void markSuccess();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void loadData();

        void loadCodes(List<String> idList);

        void deleteItem(ScanNote scanNote);

        void deleteNotes(List<ScanNote> deleted);

        void updateMarkByScanId(ArrayList<ScanNote> selected, String operate);

        void refresh(String s);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
