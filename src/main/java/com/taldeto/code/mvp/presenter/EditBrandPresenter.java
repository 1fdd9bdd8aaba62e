/*
 * Sends a brand to the server to create or update it and reports the outcome to the attached view.
 * Each method first shows a loading message, then builds the AppBrand API through
 * RetrofitCreateHelper. It runs the request on the io scheduler and delivers the result on the
 * Android main thread. The subscription is handed to the base presenter through addSubscription.
 * Every callback hides the loading indicator first and checks the view for null each time, so a
 * response that arrives after the view has gone does nothing.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditBrandContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppBrand;
import com.taldeto.code.net.dto.BrandDto;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 描述：品牌编辑Presenter
 */
public final class EditBrandPresenter extends BasePresenter<EditBrandContract.View> implements EditBrandContract.Presenter {
    @Override
    public void addBrand(BrandDto brand) {
        // The loading text comes from string resources through the app's context provider, and it
        // is skipped when there is no view.
        EditBrandContract.View rootView = this.getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }
        this.addSubscription(RetrofitCreateHelper.createApi(AppBrand.class).add(brand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    EditBrandContract.View view = this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    // A response that arrives with result false is a rejection from the server, so
                    // its error message is shown instead of calling addSuccess.
                    boolean result = res.isResult();
                    view = this.getMRootView();
                    if (result) {
                        if (view != null) {
                            view.addSuccess();
                        }
                    } else if (view != null) {
                        view.showError(res.getErrorMsg());
                    }
                }, (ex) -> {
                    // Failures in transport or parsing land here instead of in the success branch,
                    // and the exception message is shown as the error.
                    EditBrandContract.View view = this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = this.getMRootView();
                    if (view != null) {
                        view.showError(ex.getMessage());
                    }
                }));
    }

    @Override
    public void updateBrand(BrandDto brand) {
        EditBrandContract.View rootView = this.getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }
        // The flow is the same as addBrand. Only the loading text, the update endpoint and the
        // updateSuccess callback differ.
        this.addSubscription(RetrofitCreateHelper.createApi(AppBrand.class).update(brand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    EditBrandContract.View view = this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    boolean result = res.isResult();
                    view = this.getMRootView();
                    if (result) {
                        if (view != null) {
                            view.updateSuccess();
                        }
                    } else if (view != null) {
                        view.showError(res.getErrorMsg());
                    }
                }, (ex) -> {
                    EditBrandContract.View view = this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = this.getMRootView();
                    if (view != null) {
                        view.showError(ex.getMessage());
                    }
                }));
    }
}
