/*
 * Scan settings contract. The View shows a ScanConfig, and the Presenter initialises it, answers
 * two boolean checks and clears images.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.ScanConfig;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface ScanSettingContract {

    interface View extends BaseView {
        void showConfig(ScanConfig config);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void initConfig();

        /**
         * Answered synchronously, unlike the void actions around it.
         */
        boolean isQrChecked();

        boolean isCodeChecked();

        void clearImgs();

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
