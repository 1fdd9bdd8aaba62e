/*
 * Declares the flow scanning screen: the Presenter handles ScanResult input, exposes a ScanCode
 * list it edits and deletes from, and uploads for a flow id, while the View plays sound, vibration
 * or error feedback, marks a result, refreshes the list and reports save or upload success.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

public interface FlowScanContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showDot(ScanResult result);
        void showError(String msg);
        void notifyData();
        void playError();
        void playSoundAndVibrate(boolean isFast);
        void saveSuccess();
        void uploadSuccess();
    }
    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void handleResult(ScanResult result);
        void upload(String flowId);
        /**
         * doDelete takes a list index, while doCodeDelete takes the ScanCode itself.
         */
        void doDelete(int index);
        ArrayList<ScanCode> getScanList();
        void doUpdate(ScanCode scanCode);
        void doUpdateNum(ScanCode scanCode);
        void doCodeDelete(ScanCode code);
    }
}
