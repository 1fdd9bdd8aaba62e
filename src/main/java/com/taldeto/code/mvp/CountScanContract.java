/*
 * Declares the View and Presenter pair for count scanning. initUUID takes a device number and an
 * int mode, and getUuid returns a String. Each ScanResult goes to handleResult, and getScanList
 * exposes ScanCode rows. The View can open a detail screen by uuid or a list screen with
 * CountHistory entries.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.CountHistory;
import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

/**
 * 盘点扫码
 */
public interface CountScanContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        /**
         * Takes a uuid String of the same type that getUuid returns.
         */
        void gotoDetail(String uuid);

        void playSoundAndVibrate(boolean isQualified);

        void showDot(ScanResult data);

        void playError();

        void notifyData();

        void gotoList(ArrayList<CountHistory> data);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void initUUID(String deviceNo, int mode);

        /**
         * Returns the value directly instead of through a View callback.
         */
        String getUuid();

        void handleResult(ScanResult data);

        ArrayList<ScanCode> getScanList();

        void updateHistory(CountHistory history);

        /**
         * Edits take the ScanCode object, while delete below takes an int position.
         */
        void update(ScanCode scanCode);

        /**
         * A position only identifies an entry relative to the order of the list returned by
         * getScanList.
         */
        void delete(int position);
    }
}
