/*
 * Fetches the help-center entries from the AppHelp API without parameters. A loading message is
 * shown first and hidden on success, on a server-side failure and on a transport error alike. The
 * request runs on the IO scheduler and the results are handled on the main thread, and each step
 * checks that a view is still attached before using it.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.HelpCenterContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppHelp;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class HelpCenterPresenter extends BasePresenter<HelpCenterContract.View>
        implements HelpCenterContract.Presenter {

    @Override
    public void loadData() {
        HelpCenterContract.View v0 = getMRootView();
        if (v0 != null) {
            v0.showLoading(MyApp.Companion.getContext().getString(R.string.loading));
        }
        Disposable disposable = RetrofitCreateHelper.createApi(AppHelp.class)
                .pull()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Loading is hidden first, so the indicator never stays up whichever branch
                    // follows.
                    HelpCenterContract.View v = getMRootView();
                    if (v != null) {
                        v.hideLoading();
                    }
                    // A false result flag means the server replied but refused; its error message
                    // goes to the view instead of the list.
                    if (response.isResult()) {
                        HelpCenterContract.View v2 = getMRootView();
                        if (v2 != null) {
                            v2.showHelps(response.getObj());
                        }
                    } else {
                        HelpCenterContract.View v2 = getMRootView();
                        if (v2 != null) {
                            v2.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    HelpCenterContract.View v = getMRootView();
                    if (v != null) {
                        v.hideLoading();
                    }
                    HelpCenterContract.View v2 = getMRootView();
                    if (v2 != null) {
                        v2.showError(e.getMessage());
                    }
                });
        // Registered with the base presenter so the request is tracked with its other
        // subscriptions.
        addSubscription(disposable);
    }
}
