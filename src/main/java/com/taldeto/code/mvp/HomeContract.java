/*
 * Declares the home screen: the Presenter runs auto login, merging, data counts, device
 * registration, a database user id fix, express pulls and network and version checks, plus setup
 * from an Activity. The View shows login results, sync and warning tips, refreshed counts and
 * upgrade or VIP dialogs.
 */
package com.taldeto.code.mvp;

import android.app.Activity;

import com.taldeto.code.net.dto.AppVersionDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface HomeContract {
    interface View extends BaseView {
        void loginSuccess();
        void loginFail();
        void showSyncTip(boolean show);
        void showLoading(String msg);
        void hideLoading();
        void refreshCount();
        void showWarn(boolean show);

        void showUpgradeDialog(AppVersionDto dto);
        void showVIPDialog();

    }
    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void autoLogin();
        void startMerge();
        void countUnLoginData();
        void countStorage();
        void registerDevice();
        void fixDbUserId();
        void pullExpress();
        void checkVIPDialogShow();
        void checkNet(boolean need);
        void totalScanHistory();
        void checkVersion();
        /**
         * This is the only method here that takes an Activity.
         */
        void initAppData(Activity activity);

    }
}
