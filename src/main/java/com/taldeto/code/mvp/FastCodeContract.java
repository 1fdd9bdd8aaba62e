/*
 * Declares the PC connection screen: the Presenter reports whether a connection exists, supplies a
 * base URL and connects to a given endpoint string, and the View shows loading, errors and
 * connection success.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface FastCodeContract {
    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);
        void connectSuccess();
    }
    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        boolean hadConnect();
        String pcConnectBaseUrl();
        void doConnectPcService(String endPoint);
    }
}
