/*
 * Remote scan contract. The Presenter exposes its ScanCode list, handles ScanResult input,
 * receives an IP through setIP, uploads batches, clears codes and reports isSaveLocal. The View
 * gives sound, error and dot feedback, refreshes, and closes via finishPage.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

public interface RemoteScanContract {

    interface View extends BaseView {
        void showError(String err);

        void playError();

        void playSoundAndVibrate(boolean beep);

        void showDot(ScanResult result);

        void notifyData();

        void finishPage();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        ArrayList<ScanCode> getScanList();

        void handleResult(ScanResult result);

        void setIP(String ip);

        void uploadBatchCodes();

        void clearCodes();

        /**
         * The only Presenter method here that returns a boolean; it takes no arguments.
         */
        boolean isSaveLocal();

        void addUnUseFile(String s);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
