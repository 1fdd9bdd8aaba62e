/*
 * Declares the screen for adding or editing a score note: the Presenter adds a note from name,
 * remark and start and end time strings, or updates a ScoreNote, and the View gets success, toast
 * and loading callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.ScoreNote;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditScoreNoteContract {
    interface View extends BaseView {
        /**
         * addSuccess hands back the new note's id and name, while updateSuccess carries no data.
         */
        void addSuccess(String id, String name);
        void updateSuccess();
        void showToast(String message);
        void showLoading(String message);
        void hideLoading();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        // 添加记事本
        void addScanNote(String name, String remark,String startTime,String endTime);
        // 编辑记事本
        void updateScanNote(ScoreNote note);
    }

}
