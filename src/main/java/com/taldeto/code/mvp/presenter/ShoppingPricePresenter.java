/*
 * Looks up goods details by code through the AppGoodCode API and reports the outcome to the view.
 * The request runs on the io scheduler and its result on the Android main thread. On both paths
 * the loading indicator is hidden first, and then the view receives either showGood or showError.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.data.GoodCodeDto;
import com.taldeto.code.mvp.ShoppingPriceContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGoodCode;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ShoppingPricePresenter extends BasePresenter<ShoppingPriceContract.View> implements ShoppingPriceContract.Presenter {
    @Override
    public void queryGoodDetail(String code) {
        {
            ShoppingPriceContract.View mRootView = getMRootView();
            if (null != mRootView) {
                mRootView.showLoading("");
            }
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(AppGoodCode.class)
                .getGood(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<GoodCodeDto>>() {
                    @Override
                    public void accept(BaseResponse<GoodCodeDto> it) {
                        ShoppingPriceContract.View mRootView = ShoppingPricePresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        // A true result passes obj to showGood as it is. A false result passes the
                        // server's error message to showError.
                        if (it.isResult()) {
                            ShoppingPriceContract.View mRootView2 = ShoppingPricePresenter.this.getMRootView();
                            if (null != mRootView2) {
                                GoodCodeDto obj = it.getObj();
                                mRootView2.showGood(obj);
                                return;
                            }
                            return;
                        }
                        ShoppingPriceContract.View mRootView3 = ShoppingPricePresenter.this.getMRootView();
                        if (null != mRootView3) {
                            mRootView3.showError(it.getErrorMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        ShoppingPriceContract.View mRootView = ShoppingPricePresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        ShoppingPriceContract.View mRootView2 = ShoppingPricePresenter.this.getMRootView();
                        if (null != mRootView2) {
                            // Thrown errors reuse showError with the throwable's message, which
                            // can be null, so server failures and thrown failures both reach the
                            // view through one method.
                            mRootView2.showError(it.getMessage());
                        }
                    }
                });
        addSubscription(subscribe);
    }
}
