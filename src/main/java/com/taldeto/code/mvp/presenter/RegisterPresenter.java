/*
 * Runs a sign-up flow against the host returned by HostManager.getGCHost: first requesting a
 * verification code for a phone number, then registering with the phone, the encoded password and
 * that code. Each request shows a localized loading message, runs on an IO thread, and hides the
 * loading state on the main thread whatever the outcome. A BaseResponse marked successful goes to
 * a view callback, and an unsuccessful one goes to showError with the server's message. Both API
 * instances come from RetrofitCreateHelper.createApi with that same host rather than the default
 * one.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.RegisterContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.RegisterReqVo;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;
import app.util.ErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class RegisterPresenter extends BasePresenter<RegisterContract.View>
      implements RegisterContract.Presenter {
   @Override
   public void getCode(String phone) {
      RegisterContract.View view = this.getMRootView();
      if (view != null) {
         view.showLoading(MyApp.provider.getContext().getString(R.string.getcoding));
      }

      Disposable disposable = RetrofitCreateHelper
              .createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
            .getCode(new CodeReqVo(phone, 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            (BaseResponse res) -> {
               RegisterContract.View rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.hideLoading();
               }

               if (res.isResult()) {
                  rootView = this.getMRootView();
                  if (rootView != null) {
                     rootView.getCodeSuccess();
                  }
               } else {
                  rootView = this.getMRootView();
                  if (rootView != null) {
                     rootView.showError(res.getErrorMsg());
                  }
               }
            }, it -> {
               // A thrown error, such as a failed request, skips the response check entirely, so
               // loading is hidden here too and the raw throwable message is shown.
               RegisterContract.View rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.hideLoading();
               }

               rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.showError(it.getMessage());
               }
            }
      );
      this.addSubscription(disposable);
   }

   @Override
   public void register(String phone, String pwd, String code) {
      RegisterContract.View view = this.getMRootView();
      if (view != null) {
         view.showLoading(MyApp.provider.getContext().getString(R.string.registing));
      }

      Disposable disposable = RetrofitCreateHelper
              .createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
            .register(
                    new RegisterReqVo(phone, ViewExtKt.encodeToString(pwd), code)
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            (BaseResponse res) -> {
               RegisterContract.View rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.hideLoading();
               }

               if (res.isResult()) {
                  rootView = this.getMRootView();
                  if (rootView != null) {
                     rootView.registerSuccess();
                  }
               } else {
                  rootView = this.getMRootView();
                  if (rootView != null) {
                     rootView.showError(res.getErrorMsg());
                  }
               }
            }, it -> {
               RegisterContract.View rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.hideLoading();
               }

               // Unlike getCode, thrown errors are passed through ErrorHandler.handle, and the
               // view shows the message of whatever error it hands to the callback, with the view
               // fetched again because it may have detached in the meantime.
               ErrorHandler.handle(it, e -> {
                  RegisterContract.View errorView = this.getMRootView();
                  if (errorView != null) {
                     errorView.showError(e.getMessage());
                  }
               });
            }
      );
      this.addSubscription(disposable);
   }
}
