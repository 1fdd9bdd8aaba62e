/*
 * Declares the Mime screen: the Presenter runs countUnLoginData and countTrashs, and the View
 * shows a sync tip, a trash count and loading callbacks.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface MimeContract {

    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void countUnLoginData();
        void countTrashs();
    }


    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showSyncTip(boolean show);
        void showTrashCount(int size);
    }
}
