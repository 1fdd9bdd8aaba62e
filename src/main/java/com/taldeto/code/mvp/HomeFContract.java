/*
 * Declares the HomeF screen: the Presenter runs loadCounts and checkUnUpload, and the View shows
 * two int counts, a warning count, loading and errors.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface HomeFContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        void showCounts(int count1,int count2);
        void showWarning(int count);

    }
    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadCounts();
        void checkUnUpload();
    }
}
