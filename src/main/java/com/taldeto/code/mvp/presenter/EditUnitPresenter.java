/*
 * Sends unit create and update requests and shows their progress and outcome on the edit-unit
 * view. Each method shows a loading message and posts the UnitDto through the AppUnit API, with
 * the request on the IO scheduler and the reply on the main thread. It then clears loading and
 * calls addSuccess, updateSuccess or showError. The view is fetched again and null-checked before
 * each call, since the reply can arrive after the view has gone.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditUnitContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppUnit;
import com.taldeto.code.net.dto.UnitDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class EditUnitPresenter extends BasePresenter<EditUnitContract.View> implements EditUnitContract.Presenter {
    /**
     * Posts a new unit as the whole UnitDto through AppUnit.add, with the add_loading text shown
     * while the request runs.
     */
    @Override
    public void addUnit(UnitDto unitDto) {
        EditUnitContract.View view = getMRootView();
        if (view != null) {
            MyApp.AppProvider appProvider = MyApp.provider;
            view.showLoading(appProvider.getContext().getString(R.string.add_loading));
        }
        // subscribeOn keeps the network call off the main thread, and observeOn brings both
        // callbacks back to it so they can update the view.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppUnit.class).add(unitDto).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( new Consumer<BaseResponse>() {
            public void accept(BaseResponse baseResponse) {
                EditUnitContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                // hideLoading always runs first; isResult then decides the outcome, and when it is
                // false the server's getErrorMsg text goes to showError.
                if (baseResponse.isResult()) {
                    EditUnitContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.addSuccess();
                        return;
                    }
                    return;
                }
                EditUnitContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.showError(baseResponse.getErrorMsg());
                }
            }
        },  new Consumer<Throwable>() {
            // An error from the request clears the loading state and shows the throwable's
            // message, which can be null.
            public void accept(Throwable throwable) {
                EditUnitContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                EditUnitContract.View view2 = getMRootView();
                if (view2 != null) {
                    view2.showError(throwable.getMessage());
                }
            }
        });
        // The Disposable is registered with BasePresenter through addSubscription.
        addSubscription(subscribe);
    }

    /**
     * Sends edits through AppUnit.update with the update_loading text; apart from that call and
     * the updateSuccess callback, it follows addUnit step for step.
     */
    @Override
    public void updateUnit(UnitDto unit) {
        EditUnitContract.View view = getMRootView();
        if (view != null) {
            MyApp.AppProvider appProvider = MyApp.provider;
            view.showLoading(appProvider.getContext().getString(R.string.update_loading));
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(AppUnit.class).update(unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( new Consumer<BaseResponse>() {
            public void accept(BaseResponse baseResponse) {

                EditUnitContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                // Success reports updateSuccess; otherwise the server's error message is shown.
                if (baseResponse.isResult()) {
                    EditUnitContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.updateSuccess();
                        return;
                    }
                    return;
                }
                EditUnitContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.showError(baseResponse.getErrorMsg());
                }
            }
        }, new Consumer<Throwable>() {
            // Same error path as addUnit: hide loading, then show the throwable's message.
            public void accept(Throwable throwable) {
                EditUnitContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                EditUnitContract.View view2 = getMRootView();
                if (view2 != null) {
                    view2.showError(throwable.getMessage());
                }
            }
        });
        addSubscription(subscribe);
    }
}
