/*
 * Deletes a warehouse record by its uuid and searches records by a free-text term, and reports
 * each outcome to the view. A delete shows a loading text read from the app's string resources and
 * clears it in both callbacks, while a search runs without any loading state. Each search request
 * passes through pullDisposable, which holds only the latest one, so repeated calls keep only the
 * newest search alive. Every request, delete or search, is also passed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.WareHouseContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppWareHouse;
import com.taldeto.code.net.dto.WareHouseDto;

import app.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class WareHousePresenter extends BasePresenter<WareHouseContract.View> implements WareHouseContract.Presenter {



    @Override
    public void deleteItem(WareHouseDto item) {
        Intrinsics.checkNotNullParameter(item, "item");
        WareHouseContract.View mRootView = getMRootView();
        if (mRootView != null) {
            // The text is read through MyApp.provider's context, so that provider must be set
            // before a delete is made.
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(AppWareHouse.class)
                .delete(item.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    WareHouseContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    // A refused delete shows the server's errorMsg, and a thrown error shows the
                    // throwable's message, both after loading is hidden.
                    if (res.isResult()) {
                        WareHouseContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            mRootView3.deleteSuccess();
                        }
                    } else {
                        WareHouseContract.View mRootView4 = getMRootView();
                        if (mRootView4 != null) {
                            mRootView4.showError(res.getErrorMsg());
                        }
                    }
                }, e -> {
                    WareHouseContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    WareHouseContract.View mRootView3 = getMRootView();
                    if (mRootView3 != null) {
                        mRootView3.showError(e.getMessage());
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppWareHouse::…ssage)\n                })");
        addSubscription(subscribe);

    }

    /**
     * One instance per presenter, holding the search request made most recently.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(String blurry) {
        Intrinsics.checkNotNullParameter(blurry, "blurry");
        // Disposing the earlier pull drops any earlier search still running, so an older
        // result cannot arrive after a newer one; a pending delete goes on.
        // No loading state is shown for a search, so neither callback hides one.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppWareHouse.class)
                .pull(blurry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.isResult()) {
                        WareHouseContract.View mRootView2 = getMRootView();
                        if (mRootView2 != null) {
                            // The obj is passed on as a raw ArrayList, with no check on its
                            // element type here.
                            mRootView2.showData((ArrayList)res.getObj());
                        }
                    } else {
                        WareHouseContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            mRootView3.showError(res.getErrorMsg());
                        }
                    }
                }, e -> {
                    WareHouseContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.showError(e.getMessage());
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppWareHouse::…ssage)\n                })");
        // set disposes whatever search it held before it stores this one. For example, typing "a"
        // then "ab" cancels the "a" request if it has not finished yet.
        pullDisposable.set(subscribe);
        // The same disposable is also handed to the base presenter, so it is tracked there as well
        // as in pullDisposable.
        addSubscription(subscribe);

    }


}
