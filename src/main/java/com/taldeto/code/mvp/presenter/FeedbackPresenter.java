/*
 * Sends a user's feedback text, contact and a device description to the GC host and reports the
 * outcome to the view. doFeedback shows a loading message and sorts the contact into the e-mail or
 * plain-contact field. It then builds a semicolon-separated info string from the channel, version
 * name and Build fields and posts the request on the IO thread. Both outcomes hide loading first.
 * A false result shows the fixed failure string, and a transport error goes through ErrorHandler,
 * whose callback shows the message.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.FeedbackContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppFeedback;
import com.taldeto.code.net.vo.AppFeedbackReqVo;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;
import app.util.DeviceUtils;
import app.util.ErrorHandler;
import app.util.UserManager;

import app.text.util.TextHelper;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public final class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    @Override // com.taldeto.code.mvp.FeedbackContract.Presenter
    public void doFeedback(String contact, String text) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        Intrinsics.checkNotNullParameter(text, "text");
        FeedbackContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.feedbacking));
        }
        // A contact that looks like an e-mail address is sent apart from other contacts
        String str = null;
        // The ^ and $ anchors mean the whole contact must match, not just a part of it.
        if (Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(contact).matches()) {
            str = contact;
            contact = null;
        }
        AppFeedback api = RetrofitCreateHelper.createApi(AppFeedback.class, HostManager.INSTANCE.getGCHost());
        StringBuilder info = TextHelper.newBuilderOf("渠道：").append(MyApp.provider.getApp().getChannel()).append(";版本：");
        Context context = MyApp.provider.getContext();
        String versionName;
        // If the package lookup fails, the version falls back to an empty string and the feedback
        // is still sent.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException notFound) {
            notFound.printStackTrace();
            versionName = "";
        }
        // Fields are appended in a fixed order: channel, version, manufacturer, brand, model and
        // OS release, then the device name through appendCharSuffix with ';'.
        String deviceInfo = TextHelper.appendCharSuffix(info.append(versionName).append(';').append(Build.MANUFACTURER).append("::品牌：").append(Build.BRAND).append(";手机型号：").append(Build.MODEL).append(";系统版本：").append(Build.VERSION.RELEASE).append(";其他："), Build.DEVICE, ';');
        // Argument order matters: the possibly null contact comes before the e-mail value,
        // followed by text, device info, package name, user id and device id.
        AppFeedbackReqVo feedbackReqVo = new AppFeedbackReqVo(contact, str, text, deviceInfo, MyApp.provider.getContext().getPackageName(), UserManager.INSTANCE.getUserId(), DeviceUtils.getDeviceId2(MyApp.provider.getContext()));
        Disposable subscribe = api.feedback(feedbackReqVo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                FeedbackContract.View mRootView2;
                FeedbackContract.View mRootView3;
                FeedbackPresenter feedbackPresenter = FeedbackPresenter.this;
                BaseResponse baseResponse = (BaseResponse) obj;
                FeedbackContract.View mRootView4 = feedbackPresenter.getMRootView();
                if (mRootView4 != null) {
                    mRootView4.hideLoading();
                }
                // A true result calls feedbackSuccess and a false one shows the fixed failure
                // string; a detached view drops either.
                if (baseResponse.isResult()) {
                    mRootView3 = feedbackPresenter.getMRootView();
                    if (mRootView3 == null) {
                        return;
                    }
                    mRootView3.feedbackSuccess();
                    return;
                }
                mRootView2 = feedbackPresenter.getMRootView();
                if (mRootView2 == null) {
                    return;
                }
                mRootView2.showError(MyApp.provider.getContext().getString(R.string.feedback_failed));
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                FeedbackPresenter feedbackPresenter = FeedbackPresenter.this;
                Throwable th = (Throwable) obj;
                FeedbackContract.View mRootView2 = feedbackPresenter.getMRootView();
                if (mRootView2 != null) {
                    mRootView2.hideLoading();
                }
                // The shown message comes from the value ErrorHandler.handle passes to the
                // callback, not from th directly.
                ErrorHandler.handle(th, error -> {
                    FeedbackContract.View mRootView3 = feedbackPresenter.getMRootView();
                    if (mRootView3 != null) {
                        mRootView3.showError(error.getMessage());
                    }
                });
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppFeedback::c…\n            }\n        })");
        addSubscription(subscribe);
    }
}
