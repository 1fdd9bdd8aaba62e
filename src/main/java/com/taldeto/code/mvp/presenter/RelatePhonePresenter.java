/*
 * Links a phone number to the logged-in account and requests verification codes for it, reporting
 * progress to the attached view. Both methods show a loading indicator, send one Retrofit request
 * on the io scheduler and switch to the main thread. They then hide the indicator and report
 * success or an error, and every view call is guarded because the view may already be gone. relate
 * also updates the in-memory user and rewrites its encrypted stored copy before the view hears of
 * success. Each request's disposable goes to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.User;
import com.taldeto.code.mvp.RelatePhoneContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.RelatePhoneVo;
import com.tencent.mmkv.MMKV;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;
import app.util.JsonUtils;
import app.util.UserManager;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class RelatePhonePresenter
    extends BasePresenter<RelatePhoneContract.View> implements RelatePhoneContract.Presenter {

  @Override
  public void relate(String phone, String pwd, String code) {
    Intrinsics.checkNotNullParameter(phone, "phone");
    Intrinsics.checkNotNullParameter(pwd, "pwd");
    Intrinsics.checkNotNullParameter(code, "code");

    RelatePhoneContract.View mRootView = getMRootView();
    if (mRootView != null) {
      mRootView.showLoading("正在关联...");
    }

    // The request carries the phone, the password passed through ViewExtKt.encodeToString rather
    // than as typed, the code and the current user's WeChat value. The WeChat value falls back to
    // an empty string when there is no current user or that user has none.
    Disposable disposable =
        RetrofitCreateHelper.createApi(UserUpdate.class)
        .relatePhone(new RelatePhoneVo(phone, ViewExtKt.encodeToString(pwd), code,
            UserManager.currentUser != null && UserManager.currentUser.getWechat() != null
                ? UserManager.currentUser.getWechat() : ""))
        .doOnNext(baseResponse ->
          {
            Intrinsics.checkNotNullParameter(phone, "$phone");
            // doOnNext runs on the io thread before the result is delivered to the main thread, so
            // the stored user already has the new phone when relateSuccess is called. Nothing is
            // saved when the server result is false or no user is logged in.
            if (baseResponse.isResult()) {
              UserManager userManager = UserManager.INSTANCE;
              Intrinsics.checkNotNullParameter(phone, "phone");
              if (UserManager.currentUser != null) {
                User currentUser = UserManager.currentUser;
                currentUser.setPhone(phone);
                // The whole user is serialised to JSON, encrypted with ViewExtKt.encrypt and
                // written under KEY_USER_BEAN2 in the default MMKV instance, replacing any earlier
                // value under that key.
                MMKV.defaultMMKV().encode(
                  "KEY_USER_BEAN2",
                  ViewExtKt.encrypt(JsonUtils.toJson(UserManager.currentUser), "1,3,5,8,9"));
              }
            }
          })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            response -> {
              RelatePhoneContract.View mRootView2 = getMRootView();
              if (mRootView2 != null) {
                mRootView2.hideLoading();
              }

              if (response.isResult()) {
                RelatePhoneContract.View mRootView3 = getMRootView();
                if (mRootView3 != null) {
                  mRootView3.relateSuccess();
                }
              } else {
                // A false result shows a fixed failure message; unlike getCode, the server's error
                // text is not used here.
                RelatePhoneContract.View mRootView4 = getMRootView();
                if (mRootView4 != null) {
                  mRootView4.showError("关联失败");
                }
              }
            },
            error -> {
              // Network and parsing failures end here with the throwable's message, and so does
              // any exception thrown inside doOnNext, since RxJava routes it to onError.
              RelatePhoneContract.View mRootView2 = getMRootView();
              if (mRootView2 != null) {
                mRootView2.hideLoading();
              }

              RelatePhoneContract.View mRootView3 = getMRootView();
              if (mRootView3 != null) {
                mRootView3.showError(error.getMessage());
              }
            });
    Intrinsics.checkNotNullExpressionValue(disposable, "createApi(UserUpdate::cl…t.message)\n            })");
    addSubscription(disposable);
  }

  @Override
  public void getCode(String phone) {
    Intrinsics.checkNotNullParameter(phone, "phone");

    RelatePhoneContract.View mRootView = getMRootView();
    if (mRootView != null) {
      // The loading text is read from the app's string resources through the application context.
      mRootView.showLoading(MyApp.Companion.getContext().getString(R.string.getcoding));
    }

    // Codes are requested from the host that HostManager.getGCHost returns, while relate uses the
    // one-argument createApi.
    Disposable disposable =
        RetrofitCreateHelper.createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
            .getCode(new CodeReqVo(phone, 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                  RelatePhoneContract.View mRootView2 = getMRootView();
                  if (mRootView2 != null) {
                    mRootView2.hideLoading();
                  }

                  if (response.isResult()) {
                    RelatePhoneContract.View mRootView3 = getMRootView();
                    if (mRootView3 != null) {
                      mRootView3.getCodeSuccess();
                    }
                  } else {
                    // On a false result the server's own error message is shown.
                    RelatePhoneContract.View mRootView4 = getMRootView();
                    if (mRootView4 != null) {
                      mRootView4.showError(response.getErrorMsg());
                    }
                  }
                },
                error -> {
                  RelatePhoneContract.View mRootView2 = getMRootView();
                  if (mRootView2 != null) {
                    mRootView2.hideLoading();
                  }

                  RelatePhoneContract.View mRootView3 = getMRootView();
                  if (mRootView3 != null) {
                    mRootView3.showError(error.getMessage());
                  }
                });
    Intrinsics.checkNotNullExpressionValue(disposable, "createApi(UserLogin::cla…r.message)\n            })");
    addSubscription(disposable);
  }
}
