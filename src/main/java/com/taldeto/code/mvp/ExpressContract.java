/*
 * Declares the express screen: the Presenter loads counts and uploads express records, and the
 * View shows loading, errors and a pull success signal.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public interface ExpressContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        /**
         * Counts arrive together as an ArrayList of boxed Integer values rather than as separate
         * ints.
         */
        void showCounts(ArrayList<Integer> list);
        void pullSuccess();
    }

    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadCounts();
        void uploadExpress();
    }
}
