/*
 * Handles the two network calls for changing the account phone number: one requests a verification
 * code, the other submits the new phone, encoded password, code and current user id. Both run as
 * Retrofit Rx streams on the io scheduler and report to the view on the main thread. A response
 * whose isResult is false is shown as a server error message, and a thrown exception is shown with
 * its message. After a successful update the locally stored user is cleared before the view is
 * told.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.ModifyPhoneContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.ModifyPhoneVo;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;

import app.util.UserManager;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ModifyPhonePresenter extends BasePresenter<ModifyPhoneContract.View> implements ModifyPhoneContract.Presenter {

    @Override
    public void getCode(String phone) {
        // Throws if phone is null, before any loading is shown.
        Intrinsics.checkNotNullParameter(phone, "phone");
        ModifyPhoneContract.View view = getMRootView();
        if (view != null) {
            // The loading text comes from a string resource through the application context.
            view.showLoading(MyApp.provider.getContext().getString(R.string.getcoding));
        }
        CodeReqVo vo = new CodeReqVo(phone, 1);
        // The code request goes to the host from HostManager.getGCHost, while update below uses
        // createApi without a host argument.
        Disposable disposable = RetrofitCreateHelper.createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
                .getCode(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    ModifyPhoneContract.View view1 = getMRootView();
                    if (view1 != null) {
                        view1.hideLoading();
                    }
                    // A transport or parsing failure goes to the exception handler instead, so
                    // this branch only separates the server's success and failure replies.
                    if (it.isResult()) {
                        view1 = getMRootView();
                        if (view1 != null) {
                            view1.getCodeSuccess();
                        }
                    } else {
                        view1 = getMRootView();
                        if (view1 != null) {
                            view1.showError(it.getErrorMsg());
                        }
                    }
                }, ex -> {
                    ModifyPhoneContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.hideLoading();
                    }
                    view2 = getMRootView();
                    if (view2 != null) {
                        view2.showError(ex.getMessage());
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void update(String phone, String pwd, String code) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(pwd, "pwd");
        Intrinsics.checkNotNullParameter(code, "code");
        ModifyPhoneContract.View view = getMRootView();
        if (view != null) {
            view.showLoading("正在修改...");
        }
        Disposable disposable = RetrofitCreateHelper.createApi(UserUpdate.class)
                .modifyPhone(new ModifyPhoneVo(phone,
                        ViewExtKt.encodeToString(pwd),
                        code,
                        UserManager.INSTANCE.getUserId()))
                .doOnNext(response -> {
                    // doOnNext sits upstream of observeOn, so this runs on the io thread and
                    // finishes before the subscriber calls updateSuccess.
                    if (response.isResult()) {
                        // Drop the cached login state once the phone number has changed
                        UserManager.currentUser = null;
                        // Both the static field and the stored user are reset, so no cached copy
                        // survives the phone change.
                        UserManager.INSTANCE.clearUser();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    ModifyPhoneContract.View view1 = getMRootView();
                    if (view1 != null) {
                        view1.hideLoading();
                    }
                    if (it.isResult()) {
                        view1 = getMRootView();
                        if (view1 != null) {
                            view1.updateSuccess();
                        }
                    } else {
                        view1 = getMRootView();
                        if (view1 != null) {
                            String msg = it.getErrorMsg();
                            // Falls back to a fixed message when the server gives no error text.
                            if (msg == null) {
                                msg = "修改失败";
                            }
                            view1.showError(msg);
                        }
                    }
                }, ex -> {
                    // The loading indicator is hidden on this path as well, so a failed request
                    // never leaves it on screen.
                    ModifyPhoneContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.hideLoading();
                    }
                    view2 = getMRootView();
                    if (view2 != null) {
                        view2.showError(ex.getMessage());
                    }
                });
        addSubscription(disposable);
    }
}
