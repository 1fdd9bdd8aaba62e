/*
 * Sends warehouse create and update requests and shows their progress and result on the
 * edit-warehouse view. add and update show a loading string and pass the WareHouseDto to the
 * AppWareHouse API, with the request on the IO scheduler and results on the main thread. They hide
 * loading before reporting success or an error. Each view call is preceded by a fresh getMRootView
 * lookup and a null check, so a late reply after the view is gone touches nothing.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditWareHouseContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppWareHouse;
import com.taldeto.code.net.dto.WareHouseDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class EditWareHousePresenter extends BasePresenter<EditWareHouseContract.View> implements EditWareHouseContract.Presenter {
    /**
     * Creates a warehouse from the whole WareHouseDto and shows the add_loading text while the
     * request runs.
     */
    @Override
    public void add(WareHouseDto wareHouse) {
        EditWareHouseContract.View view = getMRootView();
        if (view != null) {
            MyApp.AppProvider appProvider = MyApp.provider;
            view.showLoading(appProvider.getContext().getString(R.string.add_loading));
        }
        // subscribeOn and observeOn keep the network call off the main thread while letting the
        // callbacks update the view.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppWareHouse.class).add(wareHouse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( new Consumer<BaseResponse>() {
            public void accept(BaseResponse baseResponse) {
                EditWareHouseContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                // hideLoading has already run; isResult then chooses addSuccess, or showError with
                // the server's message.
                if (baseResponse.isResult()) {
                    EditWareHouseContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.addSuccess();
                        return;
                    }
                    return;
                }
                EditWareHouseContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.showError(baseResponse.getErrorMsg());
                }
            }
        }, new Consumer<Throwable>() {
            // A failed request clears loading and shows the throwable's message, which may be
            // null.
            public void accept(Throwable throwable) {
                EditWareHouseContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                EditWareHouseContract.View view2 = getMRootView();
                if (view2 != null) {
                    view2.showError(throwable.getMessage());
                }
            }
        });
        // addSubscription registers the Disposable with BasePresenter.
        addSubscription(subscribe);
    }

    /**
     * Updates an existing warehouse the same way as add, but through AppWareHouse.update, with the
     * update_loading text and updateSuccess on success.
     */
    @Override
    public void update(WareHouseDto wareHouse) {
        EditWareHouseContract.View view = getMRootView();
        if (view != null) {
            MyApp.AppProvider appProvider = MyApp.provider;
            view.showLoading(appProvider.getContext().getString(R.string.update_loading));
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(AppWareHouse.class).update(wareHouse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( new Consumer<BaseResponse>() {
            public void accept(BaseResponse baseResponse) {
                EditWareHouseContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                // A true isResult leads to updateSuccess; otherwise getErrorMsg is shown.
                if (baseResponse.isResult()) {
                    EditWareHouseContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.updateSuccess();
                        return;
                    }
                    return;
                }
                EditWareHouseContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.showError(baseResponse.getErrorMsg());
                }
            }
        }, new Consumer<Throwable>() {
            // Same error handling as add.
            public void accept(Throwable throwable) {
                EditWareHouseContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                EditWareHouseContract.View view2 = getMRootView();
                if (view2 != null) {
                    view2.showError(throwable.getMessage());
                }
            }
        });
        addSubscription(subscribe);
    }
}
