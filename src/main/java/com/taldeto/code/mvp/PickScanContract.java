/*
 * Scan-and-upload screen contract. The Presenter keeps a ScanCode list, takes ScanResult input,
 * deletes by index or by object, updates codes and their express data, and uploads. The View
 * handles VIP prompts, ScanExpress detail navigation, upload results, feedback and screen exit.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanExpress;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

public interface PickScanContract {

    interface View extends BaseView {
        void showVipDialog();

        void gotoDetail(ScanExpress express);

        /**
         * Success carries a long id, while uploadFailed carries nothing.
         */
        void uploadSuccess(long id);

        void uploadFailed();

        void showError(String err);

        void playError();

        void playSoundAndVibrate(boolean beep);

        void showDot(ScanResult result);

        void notifyData();

        void saveSuccess();

        void clearSuccess();

        void finishActivity();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        boolean needBatchUpload();

        ArrayList<ScanCode> getScanList();

        void handleResult(ScanResult result);

        void upload();

        void addUnUseFile(String s);

        /**
         * doDelete takes an int and doCodeDelete takes a ScanCode, so the two delete paths are
         * keyed differently.
         */
        void doDelete(int i);

        void doUpdate(ScanCode code);

        void doCodeDelete(ScanCode code);

        void doUpdateExpress(ScanCode item);

        void deleteAll();

        void clearCodes();

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
