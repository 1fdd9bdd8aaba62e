/*
 * Score scan contract. The Presenter takes ScanResult input, keeps a ScanCode list, uploads
 * ScoreHistory items, deletes by position, tracks a uuid, and can re-run result handling or cancel
 * a BenXiang login. The View gives scan feedback, navigates to a detail or an errorList, and shows
 * check codes and a login prompt.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.ScoreHistory;
import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;

public interface ScoreScanContract {

    interface View extends BaseView {
        void showError(String err);

        void playError();

        void playSoundAndVibrate(boolean beep);

        void showDot(ScanResult result);

        void notifyData();

        void gotoDetail(String uuid);

        void showCheckCode(ScoreHistory history);

        void gotoList(ArrayList<ScoreHistory> errorList);

        void showBenXiangLogin();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        ArrayList<ScanCode> getScanList();

        void handleResult(ScanResult result);

        void doUpload(ScoreHistory item);

        void delete(int position);

        String getUuid();

        void initUUID(String id);

        /**
         * Takes no ScanResult, unlike handleResult.
         */
        void reHandleResult();

        void cancelBXLogin();

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
