/*
 * Searches good catalog entries by a free-text term and deletes single entries through the
 * AppGoodCatalog API, updating a GoodCatalogContract view. Requests are subscribed on the IO
 * scheduler and observed on the Android main thread, so view calls happen on the UI thread. Each
 * callback looks the view up again and does nothing when it is null. Searches are chained through
 * one SerialDisposable, which ends the previous search whenever a new one starts. Deletes are only
 * registered with addSubscription, so a new search leaves a running delete untouched.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.GoodCatalogContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGoodCatalog;
import com.taldeto.code.net.dto.GoodCatalogDto;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class GoodCatalogPresenter extends BasePresenter<GoodCatalogContract.View>
        implements GoodCatalogContract.Presenter {

    /**
     * Keeps only the current search; a later set() disposes the subscription stored earlier.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(final String blurry) {
        // Only the latest search may update the view: disposing the earlier pull drops replies
        // to superseded search terms.
        Disposable disposable = RetrofitCreateHelper.createApi(AppGoodCatalog.class).pull(blurry).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    // isResult() splits a server reply into data and a server-side failure, and
                    // the failure text is taken from getErrorMsg().
                    if (response.isResult()) {
                        GoodCatalogContract.View mvpView = GoodCatalogPresenter.this.getMRootView();
                        if (mvpView != null) {
                            // The raw ArrayList cast does no check on the element type, so the
                            // view gets the list as decoded from the response.
                            mvpView.showData((ArrayList)response.getObj());
                        }
                    } else {
                        GoodCatalogContract.View mvpView = GoodCatalogPresenter.this.getMRootView();
                        if (mvpView != null) {
                            mvpView.showError(response.getErrorMsg());
                        }

                    }
                }, (e) -> {
                    // Network or decoding failures reach this handler, and the view is shown the
                    // exception's own message.
                    GoodCatalogContract.View mvpView = GoodCatalogPresenter.this.getMRootView();
                    if (mvpView != null) {
                        mvpView.showError(e.getMessage());
                    }

                });

        // Setting this before addSubscription means the previous search is disposed as soon as the
        // new one is registered.
        pullDisposable.set(disposable);
        addSubscription(disposable);

    }

    @Override
    public void deleteItem(final GoodCatalogDto item) {

        // The loading indicator is shown before the request is built so the user sees it during
        // the whole delete.
        GoodCatalogContract.View mvpView = this.getMRootView();
        if (mvpView != null) {
            mvpView.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }

        // Only the item's uuid is passed to the API, so the rest of the DTO has no effect on which
        // entry is deleted.
        Disposable disposable = RetrofitCreateHelper.createApi(AppGoodCatalog.class).delete(item.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((response) -> {
            // The indicator is hidden first on every path, so a success, a server refusal or an
            // exception all leave the screen without the loading state.
            GoodCatalogContract.View mvpView1 = GoodCatalogPresenter.this.getMRootView();
            if (mvpView1 != null) {
                mvpView1.hideLoading();
            }

            if (response.isResult()) {
                GoodCatalogContract.View mvpView2 = GoodCatalogPresenter.this.getMRootView();
                if (mvpView2 != null) {
                    // deleteSuccess takes no argument, so the view itself must decide which entry
                    // to remove or whether to reload.
                    mvpView2.deleteSuccess();
                }
            } else {
                GoodCatalogContract.View mvpView3 = GoodCatalogPresenter.this.getMRootView();
                if (mvpView3 != null) {
                    mvpView3.showError(response.getErrorMsg());
                }
            }
        }, (e) -> {
            // An exception also hides the indicator before showing the error, which matches the
            // reply path above.
            GoodCatalogContract.View mvpView13 = GoodCatalogPresenter.this.getMRootView();
            if (mvpView13 != null) {
                mvpView13.hideLoading();
            }

            GoodCatalogContract.View mvpView2 = GoodCatalogPresenter.this.getMRootView();
            if (mvpView2 != null) {
                mvpView2.showError(e.getMessage());
            }

        });
        this.addSubscription(disposable);

    }

}
