/*
 * Drives the detail screen of a single good: it deletes the good and loads the list returned by
 * the API's cangku call for it, both through the AppGood API. Each method shows a loading message,
 * sends the good's uuid, and handles the reply on the Android main thread after running the call
 * on the IO scheduler. Every callback hides the loading state first and then reports success data
 * or an error to the GoodDetailContract view, fetching the view anew and skipping it when null.
 * The two requests are independent; both are only registered through addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.GoodDetailContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGood;
import com.taldeto.code.net.dto.GoodDto;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class GoodDetailPresenter extends BasePresenter<GoodDetailContract.View>
        implements GoodDetailContract.Presenter {

    @Override
    public void deleteGood( final GoodDto good) {
        // The view may be missing when this runs, so the loading message is only shown when one is
        // present.
        GoodDetailContract.View mvpView = this.getMRootView();
        if (mvpView != null) {
            mvpView.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }

        // The good's uuid is the sole request argument, so a GoodDto without one cannot identify
        // what to delete.
        Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class).delete(good.getUuid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Closing the loading state first keeps it from staying on screen when the outcome
            // handling below shows an error instead.
            GoodDetailContract.View mvpView1 = GoodDetailPresenter.this.getMRootView();
            if (mvpView1 != null) {
                mvpView1.hideLoading();
            }
            // isResult() false means the server replied but refused, and its getErrorMsg() text is
            // shown as the error.
            if (response.isResult()) {
                GoodDetailContract.View mvpView2 = GoodDetailPresenter.this.getMRootView();
                if (mvpView2 != null) {
                    mvpView2.deleteSuccess();
                }

            } else {
                GoodDetailContract.View mvpView3 = GoodDetailPresenter.this.getMRootView();
                if (mvpView3 != null) {
                    mvpView3.showError(response.getErrorMsg());
                }

            }

        }, (e) -> {
            // On an exception the loading state is also cleared, then the exception message is
            // passed to showError.
            GoodDetailContract.View mvpView4 = GoodDetailPresenter.this.getMRootView();
            if (mvpView4 != null) {
                mvpView4.hideLoading();
            }
            GoodDetailContract.View mvpView5 = GoodDetailPresenter.this.getMRootView();
            if (mvpView5 != null) {
                mvpView5.showError(e.getMessage());
            }

        });

        this.addSubscription(disposable);
    }


    @Override
    public void loadCangkuDetail( final GoodDto good) {
        // This uses the plain loading string rather than the delete one, so the two operations
        // show different messages.
        GoodDetailContract.View mvpView = this.getMRootView();
        if (mvpView != null) {
            mvpView.showLoading(MyApp.provider.getContext().getString(R.string.loading));
        }

        // cangku is requested for the same uuid, and the reply is expected to carry a list in
        // getObj().
        Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class).cangku(good.getUuid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            GoodDetailContract.View mvpView1 = GoodDetailPresenter.this.getMRootView();
            if (mvpView1 != null) {
                mvpView1.hideLoading();
            }

            if (response.isResult()) {
                GoodDetailContract.View mvpView2 = GoodDetailPresenter.this.getMRootView();
                if (mvpView2 != null) {
                    // The raw List cast leaves the element type unchecked; showCangkus receives
                    // whatever list the response decoded to.
                    mvpView2.showCangkus((List)response.getObj());
                }
            } else {
                GoodDetailContract.View mvpView3 = GoodDetailPresenter.this.getMRootView();
                if (mvpView3 != null) {
                    mvpView3.showError(response.getErrorMsg());
                }

            }
        }, (e) -> {
            // A failed request leaves the screen without the loading state and shows the exception
            // message instead.
            GoodDetailContract.View mvpView4 = GoodDetailPresenter.this.getMRootView();
            if (mvpView4 != null) {
                mvpView4.hideLoading();
            }

            GoodDetailContract.View mvpView2 = GoodDetailPresenter.this.getMRootView();
            if (mvpView2 != null) {
                mvpView2.showError(e.getMessage());
            }

        });

        // Unlike the searches in the other presenters, nothing here disposes an earlier cangku
        // request, so repeated calls can each deliver a result.
        addSubscription(disposable);
    }
}
