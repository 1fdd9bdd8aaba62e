/*
 * Declares the View and Presenter pair for batch scanning. Each ScanResult goes to handleResult.
 * The presenter exposes two lists to the screen: getResults returns AccurateItem rows and
 * getScanList returns ScanCode rows. The View gets dot, sound, error-tone and refresh callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

/**
 * 批量领取
 */
public interface BatchPickScanContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void showDot(ScanResult data);

        void playError();

        void playSoundAndVibrate(boolean isQualified);

        void notifyData();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void handleResult(ScanResult data);

        /**
         * Removes an entry by its int position, whereas doCodeDelete takes the ScanCode object
         * itself, so the caller picks whichever form it holds.
         */
        void doDelete(int position);

        void doCodeDelete(ScanCode data);

        ArrayList<AccurateItem> getResults();

        ArrayList<ScanCode> getScanList();
    }

}
