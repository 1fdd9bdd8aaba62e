/*
 * Declares the view and presenter for a scan screen: the presenter receives each ScanResult
 * through handleResult and exposes its goods and scan lists, item count and deletion by position,
 * while the view gets loading, sound, dot, error and refresh callbacks plus separate save and
 * upload success signals.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;
import core.scan.common.ScanResult;

import java.util.ArrayList;

public interface StorageScanContract {
    interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();

        void playSoundAndVibrate(boolean isSuccess);

        void showDot(ScanResult rawResult);

        void showError(String message);

        void notifyData();

        void saveSuccess();

        void playError();

        void uploadSuccess();
    }

    interface Presenter extends BasePresenter2 {
        /**
         * Binds presenter with a view.
         *
         * @param view the view associated with this presenter
         */
        @Override
        public void attachView(BaseView view);


        /**
         * Drops the reference to the view.
         */
        @Override
        public void detachView();

        /**
         * Only entry point for scanner output on the presenter side; the view's showDot takes the
         * same ScanResult type.
         */
        void handleResult(ScanResult rawResult);

        ArrayList<GoodWithNum> getGoods();

        ArrayList<ScanCode> getScanList();

        int countGoods();

        void doDelete(int pos);
    }
}
