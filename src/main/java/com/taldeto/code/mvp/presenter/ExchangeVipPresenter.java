/*
 * Sends a points exchange for VIP time and updates the locally stored user with the VIP time
 * returned. doExchangeVip gathers the device id and the app's version code and name, then sends
 * them with the point count through UserUpdate.exchangeVip on the IO scheduler. The reply is
 * handled on the main thread. On success a positive remaining VIP time is written into
 * UserManager.currentUser, that user is saved to MMKV and the returned points are shown; on
 * failure the view shows an error.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taldeto.code.MyApp;
import com.taldeto.code.data.User;
import com.taldeto.code.mvp.ExchangeVipContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.dto.ExchangeVipDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.ExchangeVipVo;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.util.DeviceUtils;
import app.util.JsonUtils;
import app.util.UserManager;
import lib.text.codec.core.util.StringCodec;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ExchangeVipPresenter extends BasePresenter<ExchangeVipContract.View> implements ExchangeVipContract.Presenter  {
    /**
     * Sends an exchange request for useLessPoints points, with a loading indicator and an empty
     * message shown until the reply arrives.
     */
    @Override
    public void doExchangeVip(int useLessPoints) {
        ExchangeVipContract.View view = getMRootView();
        if (view != null) {
            view.showLoading("");
        }
        UserUpdate userUpdate = RetrofitCreateHelper.createApi(UserUpdate.class);
        MyApp.AppProvider appProvider = MyApp.provider;
        String deviceId = DeviceUtils.getDeviceId(appProvider.getContext());
        Context context = appProvider.getContext();
        int code;
        try {
            String packageName = context.getPackageName();
            // If the package cannot be found, the version code falls back to -1 and is sent as the
            // string "-1".
            code = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            code = -1;
        }
        String versionCode = String.valueOf(code);
        Context context1 = appProvider.getContext();
        String versionName;
        try {
            String packageName = context1.getPackageName();
            versionName = context1.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The version name falls back to an empty string in the same case.
            versionName = "";
        }
        // ExchangeVipVo is built from the points, a fixed 0, the device id and both version
        // values, in that order.
        Observable<BaseResponse<ExchangeVipDto>> observe = userUpdate.exchangeVip(new ExchangeVipVo(useLessPoints, 0, deviceId, versionCode, versionName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Disposable subscribe = observe.subscribe( new Consumer<BaseResponse<ExchangeVipDto>>() {
            public void accept(BaseResponse<ExchangeVipDto> baseResponse) {
                ExchangeVipContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                if (baseResponse.isResult()) {
                    // Only a positive remaining time changes the user; a value of 0 or less leaves
                    // the stored user alone, but the reply still reaches showPoints.
                    if (baseResponse.getObj().getVipRemainderTime() > 0) {
                        UserManager userManager = UserManager.INSTANCE;
                        long vipRemainderTime = baseResponse.getObj().getVipRemainderTime();
                        User user = UserManager.currentUser;
                        // With no current user nothing is written, yet the points from the reply
                        // are still shown.
                        if (user != null) {
                            // The new time is set on the shared currentUser object before that
                            // object is turned into JSON, encoded with StringCodec and saved under
                            // KEY_USER_BEAN2 in the default MMKV instance.
                            user.setVipTime(vipRemainderTime);
                            // persist the updated user in encoded form
                            MMKV.defaultMMKV().encode("KEY_USER_BEAN2", StringCodec.encode(JsonUtils.toJson(UserManager.currentUser), "1,3,5,8,9"));
                        }
                    }
                    ExchangeVipContract.View view2 = getMRootView();
                    if (view2 != null) {
                        // The points shown are the value the server returned in getObj.
                        view2.showPoints(baseResponse.getObj().getPoints());
                        return;
                    }
                    return;
                }
                ExchangeVipContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.showError(baseResponse.getErrorMsg());
                }
            }
        }, new Consumer<Throwable>() {
            // Errors from the request clear the loading indicator and show the throwable's
            // message, which may be null.
            public void accept(Throwable throwable) {
                ExchangeVipContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                ExchangeVipContract.View view2 = getMRootView();
                if (view2 != null) {
                    view2.showError(throwable.getMessage());
                }
            }
        });
        // addSubscription keeps the Disposable with BasePresenter.
        addSubscription(subscribe);
    }
}
