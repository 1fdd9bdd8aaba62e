/*
 * Searches brands through the AppBrand API by a text filter and deletes brands by uuid, reporting
 * each outcome to the view. Both requests run on the io scheduler and deliver on the main thread.
 * When the response's result flag is true the view gets the data or a delete confirmation. When it
 * is false the view gets the server's error message, and a thrown error shows its own message.
 * Searches replace one another through pullDisposable, while deletes run independently and may
 * overlap.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.BrandsCotract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppBrand;
import com.taldeto.code.net.dto.BrandDto;

import app.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class BrandsPresenter extends BasePresenter<BrandsCotract.View> implements BrandsCotract.Presenter {
    /**
     * Holds only the subscription of the latest search started by pullData.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(@NotNull String blurry) {
        // blurry must not be null; an empty string is passed to the API unchanged.
        Intrinsics.checkNotNullParameter(blurry, "blurry");

        // Disposing the earlier pull means only the newest search can deliver data, so a
        // slow older reply cannot overwrite newer results.
        Disposable dis = RetrofitCreateHelper.createApi(AppBrand.class)
                .pull(blurry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Intrinsics.checkNotNullParameter(this, "this$0");
                    // The response's own result flag, not only the absence of an exception,
                    // decides between data and error.
                    if (response.isResult()) {
                        BrandsCotract.View view = getMRootView();
                        if (view != null) {
                            // The payload is cast to ArrayList<BrandDto> without a check, so any
                            // other runtime type throws ClassCastException here.
                            view.showData((ArrayList<BrandDto>) response.getObj());
                        }
                    } else {
                        BrandsCotract.View view = getMRootView();
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    Intrinsics.checkNotNullParameter(this, "this$0");
                    // Reached on transport or parsing failures; the view gets the exception's
                    // message, which may be null.
                    BrandsCotract.View view = getMRootView();
                    if (view != null) {
                        view.showError(e.getMessage());
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(AppBrand::clas…e)\n                    })");
        // Must come after subscribe returns, because set is what disposes the previous search; a
        // search already finished is simply replaced.
        pullDisposable.set(dis);
        // Also handed to the base presenter, in addition to pullDisposable.
        addSubscription(dis);
    }

    @Override
    public void deleteItem(@NotNull BrandDto item) {
        Intrinsics.checkNotNullParameter(item, "item");

        // Loading is shown before the request is sent. Both callbacks call hideLoading first, so
        // the indicator closes on success, on a server error and on a thrown error.
        BrandsCotract.View view = getMRootView();
        if (view != null) {
            // The message text comes from a string resource, read through the application context
            // provider.
            view.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }
        // The brand is identified only by item.getUuid(); the rest of the DTO is not sent.
        Disposable dis = RetrofitCreateHelper.createApi(AppBrand.class)
                .delete(item.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Intrinsics.checkNotNullParameter(this, "this$0");
                    BrandsCotract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.hideLoading();
                    }
                    if (response.isResult()) {
                        view2 = getMRootView();
                        if (view2 != null) {
                            // deleteSuccess carries no item, so the view must itself track which
                            // brand was removed.
                            view2.deleteSuccess();
                        }
                    } else {
                        view2 = getMRootView();
                        if (view2 != null) {
                            view2.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    Intrinsics.checkNotNullParameter(this, "this$0");
                    BrandsCotract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.hideLoading();
                    }
                    view2 = getMRootView();
                    if (view2 != null) {
                        // Shown after hideLoading, so the error is not covered by the loading
                        // indicator.
                        view2.showError(e.getMessage());
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(AppBrand::clas…                       })");
        // Not tied to pullDisposable, so several deletes can be in flight at once and each reports
        // its own result.
        addSubscription(dis);
    }
}
