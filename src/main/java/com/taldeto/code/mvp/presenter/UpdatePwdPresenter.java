/*
 * Changes the user's password. updatePwd shows loading and passes both passwords through
 * ViewExtKt.encodeToString. It then sends them with the phone to the UserLogin API on the GC host
 * and reports the outcome to the view on the main thread. Server refusals show errorMsg, while
 * thrown errors are routed through ErrorHandler.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.UpdatePwdContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.UpdatePwdReqVo;
import com.tencent.mmkv.MMKV;

import app.util.ErrorHandler;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class UpdatePwdPresenter extends BasePresenter<UpdatePwdContract.View> implements UpdatePwdContract.Presenter {

    @Override
    public void updatePwd(String phone, String oldPwd, String pwd) {
        UpdatePwdContract.View mRootView = getMRootView();
        if (mRootView != null) {
            String string = MyApp.Companion.getContext().getString(R.string.updating);
            mRootView.showLoading(string);
        }
        UserLogin userLogin = RetrofitCreateHelper.createApi(UserLogin.class, HostManager.INSTANCE.getGCHost());
        String oldPwdEncoded = ViewExtKt.encodeToString(oldPwd);
        String pwdEncoded = ViewExtKt.encodeToString(pwd);
        // doOnNext sits ahead of observeOn, so the MMKV writes finish off the main thread before
        // onUpdateResult runs. It sees every response but changes storage only on success.
        Disposable subscribe = userLogin.updatePwd(new UpdatePwdReqVo(phone, oldPwdEncoded, pwdEncoded, null)).doOnNext(new Consumer() {
            @Override
            public final void accept(Object obj) {
                UpdatePwdPresenter.clearSavedLogin((BaseResponse) obj);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                UpdatePwdPresenter.onUpdateResult(UpdatePwdPresenter.this, (BaseResponse) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                UpdatePwdPresenter.onUpdateError(UpdatePwdPresenter.this, (Throwable) obj);
            }
        });
        addSubscription(subscribe);
    }

    // after a successful change the stored password and auto login are cleared
    private static final void clearSavedLogin(BaseResponse it) {
        if (it.isResult()) {
            MMKV.defaultMMKV().encode("key_user_password", "");
            MMKV.defaultMMKV().encode("key_user_auto_login", false);
        }
    }

    /**
     * Loading is hidden first. A true isResult shows success; otherwise the server's errorMsg is
     * shown.
     */
    private static final void onUpdateResult(UpdatePwdPresenter this$0, BaseResponse it) {
        UpdatePwdContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        if (it.isResult()) {
            UpdatePwdContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            mRootView2.showSuccess();
            return;
        }
        UpdatePwdContract.View mRootView3 = this$0.getMRootView();
        if (mRootView3 == null) {
            return;
        }
        String errorMsg = it.getErrorMsg();
        mRootView3.showError(errorMsg);
    }

    /**
     * The throwable is not shown directly. ErrorHandler.handle receives it, and the callback shows
     * the message of the error passed back to it, if the view is still there.
     */
    private static final void onUpdateError(final UpdatePwdPresenter this$0, Throwable it) {
        UpdatePwdContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        ErrorHandler.handle(it, error -> {
            UpdatePwdContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 != null) {
                mRootView2.showError(error.getMessage());
            }
        });
    }
}
