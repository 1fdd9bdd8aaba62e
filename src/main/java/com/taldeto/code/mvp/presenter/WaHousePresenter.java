/*
 * Handles the warehouse screen: a card with today's in and out counts, an Excel import, and
 * renewal of the warehouse token. The count and import calls go to the host from getWHHost, and
 * the token renewal goes to getGCHost. A 333 reply to the count call asks the view to show a
 * re-login tip, and refreshXToken hides that tip after it stores a new token with setXToken. The
 * view thus drives a short recovery loop between the two methods. Import results and token
 * outcomes are reported through toasts rather than through the view.
 */
package com.taldeto.code.mvp.presenter;

import android.text.TextUtils;

import com.taldeto.code.mvp.WaHouseContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.dto.TodayOutInDto;
import com.taldeto.code.net.vo.LoginReqVo;

import app.base.BasePresenter;

import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.UserManager;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public final class WaHousePresenter extends BasePresenter<WaHouseContract.View> implements WaHouseContract.Presenter {



    @Override
    public void loadTodayCount() {
        // Users whose login code equals "1001" get the empty state with no request. Logged-out
        // users get it too, and so do logged-in users who have neither permission nor the
        // isChildYunAllowed flag from AppConfigManager.
        if (Intrinsics.areEqual(UserManager.INSTANCE.getLoginCode(), "1001")) {
            WaHouseContract.View mRootView = getMRootView();
            if (mRootView != null) {
                mRootView.showEmpty();
            }
        }else {
            if (UserManager.INSTANCE.isLoggedIn()) {
                if (UserManager.INSTANCE.hasPermission() || AppConfigManager.INSTANCE.isChildYunAllowed()){
                    // No loading indicator is shown for this request, so neither callback has one
                    // to hide.
                    Disposable subscribe = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                            .getTodayCount()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(resp -> {
                                // Only codes 200 and 333 are acted on. Any other code, and any
                                // error reaching the empty error callback, leaves the view as it
                                // was.
                                if (resp.getCode() == 200) {
                                    WaHouseContract.View mRootView = getMRootView();
                                    if (mRootView != null) {
                                        Object data = resp.getData();
                                        Intrinsics.checkNotNullExpressionValue(data, "it.data");
                                        mRootView.showTodayCard((TodayOutInDto) data);
                                    }
                                }else if(resp.getCode() == 333){ //需要重新登录
                                    WaHouseContract.View mRootView = getMRootView();
                                    if (mRootView != null) {
                                        mRootView.showRefreshTokenTip();
                                    }
                                }

                            }, e1 -> {
                            });
                    Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…  }, {\n                })");
                    addSubscription(subscribe);

                }else {
                    WaHouseContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.showEmpty();
                    }
                }

            }else {
                WaHouseContract.View mRootView = getMRootView();
                if (mRootView != null) {
                    mRootView.showEmpty();
                }
            }
        }

    }

    @Override
    public void readFile(String file) {
        Intrinsics.checkNotNullParameter(file, "file");
        WaHouseContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在导入...");
        }
        // The single path is wrapped in a one-element array and turned into multipart parts under
        // the form field name file, with the fixed media type application/vnd.ms-excel.
        List<MultipartBody.Part> parts = RetrofitCreateHelper.files2Parts(
                "file",
                new String[]{file},
                MediaType.parse("application/vnd.ms-excel")
        );
        Disposable subscribe = RetrofitCreateHelper.createApi(WarHouse.class,HostManager.INSTANCE.getWHHost())
                .importExcel(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    WaHouseContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    // Code 200 counts as success. On either branch, the server's data text, when
                    // present, replaces the fixed toast message.
                    if(resp.getCode() == 200 ){
                        ToastUtils.showSuccess(resp.getData() == null ? "导入成功，请稍后在商品列表查看" : resp.getData());
                    }else{
                        ToastUtils.showError(resp.getData() == null ? "导入失败" : resp.getData());
                    }
                }, e1 -> {
                    WaHouseContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    // A thrown error has no server text, so it always shows the fixed failure
                    // toast.
                    ToastUtils.showError("导入失败");
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…or(\"导入失败\")\n            })");
        addSubscription(subscribe);

    }

    @Override
    public void refreshXToken() {
        WaHouseContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在登录云仓库...");
        }
        // The request carries the phone stored in UserManager; the other two LoginReqVo arguments
        // are fixed.
        Disposable subscribe = RetrofitCreateHelper.createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
                .refreshXToken(new LoginReqVo(UserManager.INSTANCE.getPhone(), "", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    WaHouseContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    // A refused reply, a null token and an empty token string all count as
                    // failure. Each returns before anything is stored, so the old token and the
                    // tip stay as they were.
                    if(!res.isResult() || res.getObj() == null || TextUtils.isEmpty(res.getObj())){
                        ToastUtils.showError("云仓库登录失败，请稍后重试");
                        return;
                    }
                    ToastUtils.showSuccess("云仓库登录成功");
                    // The token is saved even when no view is attached; only hiding the tip
                    // depends on the view.
                    UserManager.INSTANCE.setXToken(res.getObj());
                    WaHouseContract.View mRootView3 = getMRootView();
                    if (mRootView3 != null) {
                        mRootView3.hideRefreshTokenTip();
                    }
                }, e1 -> {
                    WaHouseContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    ToastUtils.showError("云仓库登录失败，请稍后重试");
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(UserLogin::cla…失败，请稍后重试\")\n            })");
        addSubscription(subscribe);

    }


}
