/*
 * Drives the sign-in screen: it fetches the user's sign data, posts a daily sign and posts a
 * points award, and reports each result to the view. Every request runs on the IO scheduler,
 * delivers on the main thread and is passed to addSubscription. loadData stores each successful
 * reply in MMKV under a key built from the user id. loadLocal reads that same key back when the
 * request fails or the server refuses it, and shows the cached copy only if its date matches
 * today.
 */
package com.taldeto.code.mvp.presenter;

import android.text.TextUtils;

import com.taldeto.code.mvp.UserSignContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.dto.SignDateDto;
import com.taldeto.code.net.dto.SignTodayDto;
import com.taldeto.code.net.vo.AddPointVo;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;

import app.text.util.TextHelper;
import app.util.JsonUtils;
import app.util.TimeUtils;
import app.util.UserManager;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class UserSignPresenter extends BasePresenter<UserSignContract.View> implements UserSignContract.Presenter {



    // Falls back to the cached sign data of this user, shown only if it is from today
    private final void loadLocal() {
        // The key is the fixed prefix followed by the user id, so user id 42 gives
        // KEY_APP_SIGN_DATA42, the same key loadData writes. A missing entry decodes to the empty
        // default.
        String signData = MMKV.defaultMMKV().decodeString(TextHelper.newBuilderOf("KEY_APP_SIGN_DATA")
                .append(UserManager.INSTANCE.getUserId())
                .toString(), "");
        // An empty string means nothing was cached, which falls to the else branch and reports
        // getDataError.
        if(!TextUtils.isEmpty(signData)){
            SignDateDto signDateDto = JsonUtils.fromJson(signData, SignDateDto.class);
            // areEqual is a null-safe equality test, so a cached record whose date is null counts
            // as stale instead of throwing. A record saved on an earlier day also ends in
            // getDataError.
            if (Intrinsics.areEqual(signDateDto.getToday(), TimeUtils.getToday())){
                // The view is read again before each step because it is null when no view is
                // attached, and the step is then skipped.
                UserSignContract.View mRootView2 = getMRootView();
                if (mRootView2 != null) {
                    mRootView2.hideLoading();
                }
                UserSignContract.View mRootView3 = getMRootView();
                if (mRootView3 != null) {
                    // Throws if the parsed record is null; the label is only the text of that
                    // exception.
                    Intrinsics.checkNotNullExpressionValue(signDateDto, "signDateDto");
                    mRootView3.showData(signDateDto);
                }
            }else{
                UserSignContract.View mRootView2 = getMRootView();
                if (mRootView2 != null) {
                    mRootView2.hideLoading();
                }
                UserSignContract.View mRootView3 = getMRootView();
                if (mRootView3 != null) {
                    mRootView3.getDataError();
                }
            }
        }else{
            UserSignContract.View mRootView2 = getMRootView();
            if (mRootView2 != null) {
                mRootView2.hideLoading();
            }
            UserSignContract.View mRootView3 = getMRootView();
            if (mRootView3 != null) {
                mRootView3.getDataError();
            }
        }
    }


    @Override
    public void addUserPoints(int points) {
        // Loading is shown before the request and hidden first in both callbacks, so it is cleared
        // whatever the outcome.
        UserSignContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("");
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(UserUpdate.class)
                .addPoints(new AddPointVo(points, 11, "看视频送积分", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    UserSignContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    // isResult separates a refusal, shown with the server's errorMsg, from
                    // success, whose obj is cast to SignTodayDto and passed to the view.
                    if (res.isResult()) {
                        UserSignContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            Object obj = res.getObj();
                            Intrinsics.checkNotNullExpressionValue(obj, "it.obj");
                            mRootView3.getVideoPointsSuccess((SignTodayDto) obj);
                        }
                    } else {
                        UserSignContract.View mRootView4 = getMRootView();
                        if (mRootView4 != null) {
                            mRootView4.showError(res.getErrorMsg());
                        }
                    }
                }, e1 -> {
                    // Network and parsing failures land here and show the throwable's message.
                    UserSignContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    UserSignContract.View mRootView3 = getMRootView();
                    if (mRootView3 != null) {
                        mRootView3.showError(e1.getMessage());
                    }
                });
        // subscribe does not return null, so this check never trips in practice; the label is only
        // the exception text.
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(UserUpdate::cl…t.message)\n            })");
        addSubscription(subscribe);
    }

    @Override
    public void doSign() {
        UserSignContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("");
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(UserUpdate.class)
                .sign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    UserSignContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    // Unlike addUserPoints, a refused sign and a failed request both end in the
                    // same signError call, which passes no message.
                    if (res.isResult()) {
                        UserSignContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            Object obj = res.getObj();
                            Intrinsics.checkNotNullExpressionValue(obj, "it.obj");
                            mRootView3.signSuccess((SignTodayDto) obj);
                        }
                    } else {
                        UserSignContract.View mRootView4 = getMRootView();
                        if (mRootView4 != null) {
                            mRootView4.signError();
                        }
                    }
                }, e1 -> {
                    UserSignContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.hideLoading();
                    }
                    UserSignContract.View mRootView3 = getMRootView();
                    if (mRootView3 != null) {
                        mRootView3.signError();
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(UserUpdate::cl…ignError()\n            })");
        addSubscription(subscribe);
    }

    @Override
    public void loadData() {
        UserSignContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("");
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(UserLogin.class)
                .signData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Loading is hidden here only on success; on the other two paths loadLocal
                    // hides it.
                    if (res.isResult()){
                        UserSignContract.View mRootView2 = getMRootView();
                        if (mRootView2 != null) {
                            mRootView2.hideLoading();
                        }
                        // The reply is stored before it is shown and whether or not a view is
                        // attached, so a later fallback in loadLocal finds today's copy.
                        MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_APP_SIGN_DATA")
                                .append(UserManager.INSTANCE.getUserId())
                                .toString(), JsonUtils.toJson(res.getObj()));
                        UserSignContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            Object obj = res.getObj();
                            Intrinsics.checkNotNullExpressionValue(obj, "it.obj");
                            mRootView3.showData((SignDateDto) obj);
                        }
                    }else{
                        // A refused reply takes the same cache fallback as a failed request.
                        loadLocal();
                    }

                }, e1 -> {
                    loadLocal();
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(UserLogin::cla…oadLocal()\n            })");
        addSubscription(subscribe);
    }
}
