/*
 * Declares the View and Presenter pair for creating or editing an AccurateCheck. readFiles takes a
 * list of file path strings, and addItems receives the resulting AccurateItem list. addNote and
 * updateNote take two boolean flags and the record. doResetResult reports through clearSuccess.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.db.model.AccurateCheck;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 精确盘点
 */
public interface EditAccCheckContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        /**
         * Named showToast here where most contracts use showError, so a View implementing several
         * contracts needs both methods.
         */
        void showToast(String msg);

        void addItems(List<AccurateItem> items);

        void clearSuccess(AccurateCheck data); //清除成功

        void addSuccess();

        void updateSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void readFiles(ArrayList<String> files);

        /**
         * The two boolean flags sit side by side, so swapping them still compiles. Order is repeat
         * flag, parse flag, then record.
         */
        void addNote(boolean repeat,boolean parseStr,AccurateCheck data);

        /**
         * Uses the same argument order as addNote.
         */
        void updateNote(boolean repeat,boolean parseStr,AccurateCheck data);

        void doResetResult(AccurateCheck data);
    }

}
