/*
 * Presenter for the customer list. pullData searches customers by a free-text filter and hands the
 * result to the view, and deleteItem removes one customer by uuid. Both requests run on the io
 * scheduler, deliver on the main thread and fetch the view again in each callback, since it may
 * have detached. A false result shows the response's error message, while a thrown error shows the
 * exception's message. Only pulls share state, through pullDisposable, and every request is also
 * passed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.CustomersContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppCustomer;
import com.taldeto.code.net.dto.CustomerDto;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class CustomersPresenter extends BasePresenter<CustomersContract.View> implements CustomersContract.Presenter {
    /**
     * Shows a loading indicator from a string resource and hides it on either outcome.
     * deleteSuccess passes nothing back, so refreshing the list is left to the view.
     */
    @Override
    public void deleteItem(final CustomerDto item) {
        CustomersContract.View mRootView = this.getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }

        // item must not be null, because its uuid is read before any request starts.
        Disposable disposable = RetrofitCreateHelper.createApi(AppCustomer.class).delete(item.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            CustomersContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (it.isResult()) {
                CustomersContract.View mRootView2 = this.getMRootView();
                if (mRootView2 != null) {
                    mRootView2.deleteSuccess();
                }
            } else {
                CustomersContract.View mRootView3 = this.getMRootView();
                if (mRootView3 != null) {
                    mRootView3.showError(it.getErrorMsg());
                }
            }

        }, it -> {
            CustomersContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            CustomersContract.View mRootView2 = this.getMRootView();
            if (mRootView2 != null) {
                mRootView2.showError(it.getMessage());
            }

        });
        this.addSubscription(disposable);
    }

    /**
     * Holds only the latest pullData subscription; delete requests are not tracked here.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(String blurry) {
        // Disposes the earlier pull, leaving a delete still running, so an older search
        // cannot deliver its results after a newer one.
        Disposable disposable = RetrofitCreateHelper.createApi(AppCustomer.class).pull(blurry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            // Pulls show no loading indicator. The obj is cast to ArrayList, so the API must
            // deliver that concrete list type.
            if (it.isResult()) {
                CustomersContract.View mRootView = this.getMRootView();
                if (mRootView != null) {
                    mRootView.showData((ArrayList<CustomerDto>) it.getObj());
                }

            } else {
                CustomersContract.View mRootView2 = this.getMRootView();
                if (mRootView2 != null) {
                    mRootView2.showError(it.getErrorMsg());
                }
            }

        }, it -> {
            CustomersContract.View mRootView = this.getMRootView();
            if (mRootView != null) {
                mRootView.showError(it.getMessage());
            }

        });
        pullDisposable.set(disposable);
        this.addSubscription(disposable);
    }
}
