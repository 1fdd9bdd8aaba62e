/*
 * Remote-connection contract. The Presenter connects and disconnects through doConnectMMQT and
 * disConnectMQTT, connects to a PC by uuid string, returns an IP string and sets up a broadcast;
 * the View only learns hadConnect.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface RemoteControllerContract {

    interface View extends BaseView {
        void hadConnect();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void doConnectMMQT();

        void disConnectMQTT();

        void doConnectPc(String uuid);

        String getIP();

        void initBroadcast();

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
