/*
 * Loads storage page data for a logged-in user and shows it in the view.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.StorageContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.dto.StoragePageDto;

import app.base.BasePresenter;
import app.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class StoragePresenter extends BasePresenter<StorageContract.View> implements StorageContract.Presenter {
    @Override
    public void loadDetail() {
        boolean valid = UserManager.INSTANCE.isLoggedIn();
        // A user who is not logged in causes no request and no view call at all.
        if (!valid) return;
        Disposable subscribe = RetrofitCreateHelper.createApi(AppStorageNote.class)
                .page()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // Only a true result reaches showPageData. A false result and any error leave
                    // the view unchanged, and since no loading indicator was shown there is
                    // nothing to dismiss.
                    if (it.isResult()) {
                        StorageContract.View mRootView = StoragePresenter.this.getMRootView();
                        if (null != mRootView) {
                            StoragePageDto obj = it.getObj();
                            mRootView.showPageData(obj);
                        }
                    }
                }, e1 -> {
                });
        addSubscription(subscribe);
    }
}
