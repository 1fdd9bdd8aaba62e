/*
 * Searches goods by a text filter and deletes single goods through the AppGood API. Each call runs
 * on the IO scheduler and hands its result to the view on the main thread, but only if a view is
 * still attached. The selection flag set through setSelected is kept between calls and sent with
 * every later pull, so it must be set before pullData for a query to use it. Every subscription is
 * registered with the base presenter through addSubscription, and pulls also pass through a
 * SerialDisposable.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.GoodsContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGood;
import com.taldeto.code.net.dto.GoodDto;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

public final class GoodsPresenter extends BasePresenter<GoodsContract.View>
        implements GoodsContract.Presenter {

    /**
     * Sent to the pull endpoint as 1 when true and 0 when false; it starts false, so a pull made
     * before any setSelected call sends 0.
     */
    private boolean isSelected;

    /**
     * Holds only the latest pull; setting a new one disposes the one it replaces.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(String blurry) {
        // Disposes any earlier pull once this one starts, so a slow older response cannot
        // overwrite newer results.
        Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class)
                .pull(blurry, isSelected ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response whose result flag is false reaches the view as the server's error
                    // message instead of data.
                    if (response.isResult()) {
                        GoodsContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showData(response.getObj());
                        }
                    } else {
                        GoodsContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    // A transport or parsing failure reaches the view as the exception's message.
                    GoodsContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showError(e.getMessage());
                    }
                });
        pullDisposable.set(disposable);
        addSubscription(disposable);
    }

    @Override
    public void deleteItem(GoodDto item) {
        // The loading indicator is shown before the request is built and hidden in both the
        // success and the error callback, so every outcome clears it.
        GoodsContract.View rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.Companion.getContext().getString(R.string.delete_loading));
        }
        // The server identifies the item only by its uuid, so item must be non-null.
        Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class)
                .delete(item.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    GoodsContract.View v = getMRootView();
                    if (v != null) {
                        v.hideLoading();
                    }
                    // Loading is already hidden at this point, so an error message is never shown
                    // under a spinning indicator.
                    GoodsContract.View view = getMRootView();
                    if (response.isResult()) {
                        if (view != null) {
                            view.deleteSuccess();
                        }
                    } else {
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    GoodsContract.View v = getMRootView();
                    if (v != null) {
                        v.hideLoading();
                    }
                    GoodsContract.View view = getMRootView();
                    if (view != null) {
                        view.showError(e.getMessage());
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void setSelected(boolean selected) {
        // Read only when the next pullData builds its request, so it has no effect on a pull
        // already in flight.
        isSelected = selected;
    }
}
