/*
 * Refreshes the signed-in user after payment. It shows a loading message and fetches the user by
 * id. When the response succeeded with a body, it XOR-decodes the encoded user payload, checks its
 * signature against the salt field, and swaps the body for the decoded User. On the main thread it
 * then stores that user in UserManager and shows success or failure. The subscription is handed to
 * addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.data.User;
import com.taldeto.code.mvp.PaySuccessContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.config.ShowApiUtils;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;
import app.util.UserManager;
import app.util.JsonUtils;
import app.ads.helper.ViewExtKt;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

// 支付成功界面
public final class PaySuccessPresenter extends BasePresenter<PaySuccessContract.View> implements
        PaySuccessContract.Presenter {

    // 请求更新用户信息
    @Override
    public void loadUser() {
        PaySuccessContract.View view = getMRootView();
        if (view != null) {
            view.showLoading("获取会员中...");
        }
        // The flatMap runs on the io scheduler because of subscribeOn, so decoding, signing and
        // JSON parsing happen off the main thread.
        Disposable subscribe = RetrofitCreateHelper.createApi(UserUpdate.class).get(UserManager.INSTANCE.getUserId()).flatMap(response -> {
            Intrinsics.checkNotNullParameter(response, "it");
            // A failed response, or one with no body, passes through unchanged, and the subscriber
            // decides by its isResult.
            if (response.isResult() && response.getObj() != null) {
                CharSequence userEnc = ((User) response.getObj()).getUserEnc();
                // A missing or empty encoded payload is replaced by a new response with code
                // "0001" and a retry message.
                if (userEnc == null || userEnc.length() == 0) {
                    return Observable.just(new BaseResponse<User>("0001", "请求错误，请稍后重试"));
                } else {
                    String decode = ViewExtKt.xorCode(((User) response.getObj()).getUserEnc(), "2,4,6,8,9,1");
                    HashMap para = new HashMap();
                    para.put("user", decode);
                    // The decoded string is signed as the single "user" entry and must equal the
                    // salt sent with it. A mismatch yields the same "0001" response as an empty
                    // payload.
                    if (!Intrinsics.areEqual(ShowApiUtils.signRequest(para, "YOUR_USER_SIGN_KEY"), ((User) response.getObj()).getSalt())) {
                        return Observable.just(new BaseResponse<User>("0001", "请求错误，请稍后重试"));
                    } else {
                        // The body is swapped for the parsed User only after the signature
                        // matches.
                        response.setObj(JsonUtils.fromJson(decode, User.class));
                    }
                }
            }
            return Observable.just(response);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Intrinsics.checkNotNullParameter(this, "this$0");
                    PaySuccessContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.hideLoading();
                    }
                    if (response.isResult()) {
                        UserManager userManager = UserManager.INSTANCE;
                        // The user is set as currentUser and persisted with saveUser before
                        // success is shown.
                        UserManager.currentUser = (User) response.getObj();
                        userManager.saveUser();
                        PaySuccessContract.View view2_ = getMRootView();
                        if (view2_ != null) {
                            view2_.showSuccess();
                        }
                    } else {
                        PaySuccessContract.View view_ = getMRootView();
                        if (view_ != null) {
                            view_.showFail();
                        }
                    }
                }, e -> {
                    // A stream error hides loading and shows failure, the same as an unsuccessful
                    // response.
                    Intrinsics.checkNotNullParameter(this, "this$0");
                    PaySuccessContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.hideLoading();
                    }
                    PaySuccessContract.View view_ = getMRootView();
                    if (view_ != null) {
                        view_.showFail();
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(UserUpdate::cl…showFail()\n            })");
        addSubscription(subscribe);
    }
}
