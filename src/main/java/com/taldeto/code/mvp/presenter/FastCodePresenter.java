/*
 * Connects the device to a desktop service at a user-entered base URL and remembers the last URL
 * that accepted the connection. The URL is kept both in the baseUrl field and under the
 * "pc-baseUrl" MMKV key. attachView loads the stored value, a successful connect writes both, and
 * hadConnect and pcConnectBaseUrl read the field. Until attachView runs the field is empty, so
 * hadConnect reports false.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.FastCodeContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.FastCode;
import com.taldeto.code.net.vo.BaseResponse;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.util.DeviceUtils;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class FastCodePresenter extends BasePresenter<FastCodeContract.View> implements FastCodeContract.Presenter {

    /**
     * Never null: it starts empty, is reset to empty when the stored value is missing, and is
     * assigned only a non-null checked argument.
     */
    private String baseUrl = "";

    /**
     * True for any non-empty remembered URL; it does not check that the service is still
     * reachable.
     */
    @Override
    public boolean hadConnect() {
        CharSequence charSequence = this.baseUrl;
        return !(charSequence == null || charSequence.length() == 0);
    }

    @Override
    public void attachView(core.app.base.mvp.BaseView mRootView) {
        Intrinsics.checkNotNullParameter(mRootView, "mRootView");
        // The stored URL is loaded before super.attachView, so it is already in place when the
        // base class attaches the view.
        this.baseUrl = MMKV.defaultMMKV().decodeString("pc-baseUrl");
        if (this.baseUrl == null) {
            this.baseUrl = "";
        }
        super.attachView(mRootView);
    }

    @Override
    public void doConnectPcService(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        // Each call creates a new API instance for the given base URL.
        FastCode api = RetrofitCreateHelper.createApi(FastCode.class, baseUrl);
        String deviceId = DeviceUtils.getDeviceId(MyApp.provider.getContext());
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(MyApp.context)");
        String device = DeviceUtils.getDevice();
        Intrinsics.checkNotNullExpressionValue(device, "getDevice()");
        // The persisting step sits in doOnNext, before observeOn, so the MMKV write happens on the
        // IO thread and only when the response reports success.
        Disposable subscribe = api.connect(deviceId, "android", device).doOnNext(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                BaseResponse baseResponse = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(baseUrl, "$baseUrl");
                if (baseResponse.isResult()) {
                    MMKV.defaultMMKV().encode("pc-baseUrl", baseUrl);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            // On success the in-memory URL is updated on the main thread and the view is told. A
            // false result shows a fixed error message, and a transport error shows the
            // throwable's message, which may be null.
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                BaseResponse baseResponse = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(baseUrl, "$baseUrl");
                if (baseResponse.isResult()) {
                    FastCodePresenter.this.baseUrl = baseUrl;
                    FastCodeContract.View mRootView2 = FastCodePresenter.this.getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.connectSuccess();
                        return;
                    }
                    return;
                }
                FastCodeContract.View mRootView3 = FastCodePresenter.this.getMRootView();
                if (mRootView3 != null) {
                    mRootView3.showError("连接失败，请确认电脑端服务是否开启");
                }
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                FastCodeContract.View mRootView = FastCodePresenter.this.getMRootView();
                if (mRootView != null) {
                    mRootView.showError(((Throwable) obj).getMessage());
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(FastCode::clas…t.message)\n            })");
        addSubscription(subscribe);
    }

    @Override
    public String pcConnectBaseUrl() {
        return this.baseUrl;
    }
}
