/*
 * Declares the help center screen: the Presenter loads data, and the View shows a List of HelpItem
 * along with loading and error callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.HelpItem;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface HelpCenterContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        void showHelps(List<HelpItem> list);

    }
    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadData();

    }
}
