/*
 * Declares the View and Presenter pair for scanning codes against an accurate check. Each
 * ScanResult is passed to handleResult, and the scanned codes are exposed through getScanList. The
 * View offers sound, error-tone, dot, refresh and completion callbacks. saveNote takes the
 * AccurateCheck to store.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码核对
 */
public interface AccurateScanContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void saveSuccess();

        void playSoundAndVibrate(boolean isQualified);

        /**
         * Takes the same ScanResult type that handleResult receives.
         */
        void showDot(ScanResult data);

        void scanCompleted();

        void playError();

        void notifyData();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void handleResult(ScanResult data);

        ArrayList<ScanCode> getScanList();

        void saveNote(AccurateCheck accurateCheck);

        /**
         * Both flags are booleans placed side by side, so swapping them still compiles. Callers
         * must keep the order: list flag, status-filter flag, items, then set id.
         */
        void initItems(boolean isScanList, boolean scanStatusFilter,
                       List<AccurateItem> items, long setId);
    }

}
