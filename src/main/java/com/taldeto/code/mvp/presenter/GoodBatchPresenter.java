/*
 * Loads the batch list for a good and deletes single batch records through the AppGoodBatch API,
 * then reports each outcome to a GoodBatchContract view. Both methods run their request on the IO
 * scheduler and handle the reply on the Android main thread. Each callback fetches the view again
 * and skips it when it is null. pullData keeps its latest request in a SerialDisposable, so each
 * new pull disposes the one before. deleteItem is not tied to that holder, so a later pull does
 * not cancel a running delete. Every request is also passed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.GoodBatchContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGoodBatch;
import com.taldeto.code.net.dto.GoodBatchDto;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class GoodBatchPresenter extends BasePresenter<GoodBatchContract.View> implements GoodBatchContract.Presenter {

    /**
     * Holds one pull subscription at a time; calling set() on it disposes whatever it held before.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(final String blurry, final String goodId) {
        // Drops the earlier pull, so the result of an older search can no longer reach
        // the view after a newer one starts.
        Disposable disposable = RetrofitCreateHelper.createApi(AppGoodBatch.class).pull(blurry, goodId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // A reply whose isResult() is false goes to the same showError used for transport
            // failures, carrying the server's getErrorMsg() text instead of an exception message.
            if (response.isResult()) {
                GoodBatchContract.View mvpView = GoodBatchPresenter.this.getMRootView();
                if (mvpView != null) {
                    // getObj() is cast to a raw ArrayList, so the element type is not checked here
                    // and the view receives the list exactly as the API returned it.
                    mvpView.showData((ArrayList)response.getObj());
                }
            } else {
                GoodBatchContract.View mvpView = GoodBatchPresenter.this.getMRootView();
                if (mvpView != null) {
                    mvpView.showError(response.getErrorMsg());
                }
            }
        }, e -> {
            GoodBatchContract.View mvpView = GoodBatchPresenter.this.getMRootView();
            if (mvpView != null) {
                mvpView.showError(e.getMessage());
            }
        });
        // The disposable is stored in both places: pullDisposable drops it when the next pull
        // starts, and addSubscription registers it with the base presenter.
        pullDisposable.set(disposable);
        addSubscription(disposable);
    }

    @Override
    public void deleteItem(final GoodBatchDto item) {
        GoodBatchContract.View mvpView = this.getMRootView();
        if (mvpView != null) {
            // The loading message comes from the application-wide context held by MyApp.provider,
            // so the text is resolved without an Activity.
            mvpView.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }
        // The uuid of the given item is the only field sent, so the DTO must carry it before this
        // call.
        Disposable disposable = RetrofitCreateHelper.createApi(AppGoodBatch.class).delete(item.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // hideLoading runs before the outcome is shown, in the reply path and the error path
            // alike, so the loading indicator opened above is closed whichever way the request
            // ends.
            GoodBatchContract.View mvpView1 = GoodBatchPresenter.this.getMRootView();
            if (mvpView1 != null) {
                mvpView1.hideLoading();
            }

            if (response.isResult()) {
                GoodBatchContract.View mvpView2 = GoodBatchPresenter.this.getMRootView();
                if (mvpView2 != null) {
                    mvpView2.deleteSuccess();
                }
            } else {
                GoodBatchContract.View mvpView3 = GoodBatchPresenter.this.getMRootView();
                if (mvpView3 != null) {
                    mvpView3.showError(response.getErrorMsg());
                }
            }
        }, e -> {
            GoodBatchContract.View mvpView4 = GoodBatchPresenter.this.getMRootView();
            if (mvpView4 != null) {
                mvpView4.hideLoading();
            }

            mvpView4 = GoodBatchPresenter.this.getMRootView();
            if (mvpView4 != null) {
                mvpView4.showError(e.getMessage());
            }

        });
        this.addSubscription(disposable);
    }
}
