/*
 * Contract between the delivery-scan screen and its presenter. View lists the callbacks the
 * presenter drives: errors, upload, save and clear results, opening an express record, and scan
 * feedback through dots, sound and vibration, and a VIP dialog. Presenter lists the operations on
 * the scanned-code list that the screen calls. handleResult and showDot both work with a
 * ScanResult.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanExpress;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

public interface DeliveryScanContract {
    public interface View extends BaseView {
        void showError(String msg);

        void uploadSuccess(long codeCount);

        void saveSuccess();

        void clearSuccess();

        void finishActivity();


        void gotoDetail(ScanExpress express);

        void notifyData();

        void showDot(ScanResult result);

        void playSoundAndVibrate(boolean isSuccess);

        void playError();

        void showVipDialog();

        @Override
        void showLoading(String message);
        @Override
        void hideLoading();
    }

    public interface Presenter extends BasePresenter2 {
        /**
         * Takes the general BaseView rather than this contract's View.
         */
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        ArrayList<ScanCode> getScanList();

        void upload();

        void handleResult(ScanResult result);

        void doDelete(int position);

        void doCodeDelete(ScanCode code);

        void clearCodes();

        void deleteAll();

        void doUpdate(ScanCode code);

        void doUpdateExpress(ScanCode code);

        void addUnUseFile(String file);

        boolean needBatchUpload();
    }
}
