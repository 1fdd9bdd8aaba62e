/*
 * Declares the View and Presenter pair for a screen that works on one AccurateCheck. Each
 * presenter action takes that record and returns nothing, so results can reach the screen only
 * through the View's error, copy-text, export-path and completion callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.AccurateCheck;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

/**
 * 精确盘点
 */
public interface AccCheckResultContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void copyStr(String copyStr);

        void exportSuccess(String path);

        void showCompleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void doCopy(AccurateCheck data);

        void doExport(AccurateCheck data);

        void doCompleted(AccurateCheck data);
    }

}
