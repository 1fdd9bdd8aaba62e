/*
 * Scan screen contract. The Presenter takes a ScanResult through handleResult, exposes a ScanCode
 * list through getScanList, and receives a target string through initUrl; the View gives sound,
 * error and dot feedback and refreshes through notifyData.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

public interface PcScanContract {

    interface View extends BaseView {
        void showError(String err);

        void playError();

        void playSoundAndVibrate(boolean beep);

        void showDot(ScanResult result);

        void notifyData();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        ArrayList<ScanCode> getScanList();

        void handleResult(ScanResult result);

        void initUrl(String url);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
