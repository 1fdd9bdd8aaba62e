/*
 * Handles VIP purchase. doPay rounds and checks the price, then builds a PayExtend describing the
 * order. It signs the request fields and asks the pay host for an order. Depending on the reply,
 * it runs the Alipay SDK on a background thread or passes the WeChat request to the view.
 * notifyPaySuccess later reports a finished payment to the server. Both methods show a loading
 * message first, hide it on every result or error, and touch the view only when getMRootView is
 * non-null.
 */
package com.taldeto.code.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.sdk.app.PayTask;
import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.PayExtend;
import com.taldeto.code.data.PayResult;
import com.taldeto.code.data.VipGoodDto;
import com.taldeto.code.data.WXPayReq;
import com.taldeto.code.mvp.PayVipContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppPay;
import com.taldeto.code.net.config.ShowApiUtils;
import com.taldeto.code.net.dto.PayOrderRespVo;
import com.taldeto.code.net.vo.PayReqVo;

import app.base.BasePresenter;
import app.util.UserManager;
import app.util.JsonUtils;
import app.util.IdGenerator;

import app.ads.helper.ViewExtKt;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public final class PayVipPresenter extends BasePresenter<PayVipContract.View> implements
        PayVipContract.Presenter {

    // 支付完成回调请求
    @Override
    public void notifyPaySuccess(PayExtend appPayReqVo) {
        // Sends the given PayExtend to the paySuccess endpoint. An isResult of false shows the
        // response's error message, a stream error shows the exception message, and success calls
        // the view's notifyPaySuccess.
        Intrinsics.checkNotNullParameter(appPayReqVo, "appPayReqVo");
        PayVipContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.vip_loading));
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(AppPay.class).paySuccess(appPayReqVo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            PayVipContract.View view2 = getMRootView();
            if (view2 != null) {
                view2.hideLoading();
            }
            if (response.isResult()) {
                PayVipContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.notifyPaySuccess();
                }
            } else {
                PayVipContract.View view4 = getMRootView();
                if (view4 != null) {
                    view4.showError(response.getErrorMsg());
                }
            }
        }, e -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            PayVipContract.View view2 = getMRootView();
            if (view2 != null) {
                view2.hideLoading();
            }
            PayVipContract.View view3 = getMRootView();
            if (view3 != null) {
                view3.showError(e.getMessage());
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppPay::class.…ssage)\n                })");
        addSubscription(subscribe);
    }

    @Override
    public void doPay(Activity activity, VipGoodDto vipGoodDto, boolean useWecats, double price) {
        // useWecats selects WeChat when true and Alipay when false. It sets payType to 0 or 1 and
        // also decides how the order result is cast in the subscriber.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(vipGoodDto, "vipGoodDto");
        PayVipContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.pay_loading));
        }
        try {
            // 吊起支付接口前修正一下货币算法避免输入错误的精度
            BigDecimal bigPrice = new BigDecimal(price);
            // new BigDecimal(double) keeps the exact binary value. So 9.995, stored slightly below
            // that, rounds to 9.99, while 19.999 rounds to 20.0.
            bigPrice = bigPrice.setScale(2, RoundingMode.HALF_UP); // 四舍五入两位小数
            price = bigPrice.doubleValue();
        } catch (Exception e) {
            // new BigDecimal rejects NaN and infinite values, so this fallback rounds through a
            // two-decimal string instead.
            String result = String.format("%.2f", price);
            price = Double.parseDouble(result);
        }
        // 支付金额异常
        if (price < 10 && price != 1d) {
            // Any rounded price under 10 except exactly 1 is rejected. For example, 9.99 stops
            // here with an error, while 1.0 and 10.0 continue. Loading is hidden before returning
            // so the view is not left busy.
            PayVipContract.View view_ = getMRootView();
            if (view_ != null) {
                view_.hideLoading();
            }
            PayVipContract.View view_2 = getMRootView();
            if (view_2 != null) {
                view_2.showError("支付价格错误");
            }
            return;
        }

        Context context = MyApp.provider.getContext();
        String versionName;
        try {
            // If the package cannot be found, the version name falls back to an empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }

        // The positional fields include the pay type, the rounded price, the user's name, token
        // and id, the goods type, title and comment, the channel, the platform, the version and
        // the VIP flag. setOrderId fills in the order id once the server replies.
        PayExtend payExtend = new PayExtend(
                null,
                useWecats ? 0 : 1,
                price,
                UserManager.INSTANCE.getUsername(),
                UserManager.INSTANCE.getToken(),
                UserManager.INSTANCE.getUserId(),
                "gc-001-1000",
                vipGoodDto.getType(),
                null,
                vipGoodDto.getTitle(),
                vipGoodDto.getComment(),
                false,
                0,
                1,
                false,
                MyApp.provider.getApp().getChannel(),
                "android",
                versionName,
                UserManager.INSTANCE.isVip()
        );
        String time = String.valueOf(System.currentTimeMillis());
        String nonce = IdGenerator.INSTANCE.generateNonce();
        // The same serialized extend string goes plain into the signed map and XOR-encoded into
        // the request body.
        String extend = JsonUtils.toJson(payExtend);
        // The account, goods type, amount, timestamp, nonce and extend values here match those
        // sent in PayReqVo. A change on one side must be mirrored on the other, or the signature
        // will not correspond to the request.
        Map<String, String> para = new HashMap<String, String>();
        para.put("account", UserManager.INSTANCE.getUsername());
        para.put("goodType", String.valueOf(vipGoodDto.getType()));
        para.put("timestamp", time);
        para.put("amount", String.valueOf(price));
        para.put("nonce", nonce);
        para.put("extend", extend);
        para.put("appId", "YOUR_APP_ID");
        para.put("appSecret", "YOUR_APP_SECRET");
        // The pay type is read back from payExtend, so it follows useWecats.
        PayReqVo payReqVo = new PayReqVo(
                "0002",
                "gc-001-1000",
                payExtend.getPayType(),
                UserManager.INSTANCE.getUsername(),
                price,
                String.valueOf(vipGoodDto.getType()),
                vipGoodDto.getTitle(),
                vipGoodDto.getComment(),
                ViewExtKt.xorCode(extend, "1,2,3,5,8,7,6,9"),
                UserManager.INSTANCE.getToken(),
                nonce,
                time,
                ShowApiUtils.signRequest(para, "YOUR_PAY_SIGN_KEY")
        );
        // The order request goes to the pay host rather than the default host. flatMap turns each
        // response into one emitted item: the Alipay result map, the WeChat request, or null.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppPay.class, HostManager.INSTANCE.getPayHost()).getOrder(payReqVo).flatMap(response -> {
            Intrinsics.checkNotNullParameter(payExtend, "$payExtend");
            Intrinsics.checkNotNullParameter(activity, "$activity");
            Intrinsics.checkNotNullParameter(response, "response");
            return Observable.<Object>unsafeCreate(it -> {
                Intrinsics.checkNotNullParameter(response, "$response");
                Intrinsics.checkNotNullParameter(payExtend, "$payExtend");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(it, "it");
                // Alipay is checked first, so a non-empty alipay string wins even when a WeChat
                // request is also present. The order id is recorded on payExtend before either
                // path.
                if (response.isResult()) {
                    payExtend.setOrderId(((PayOrderRespVo) response.getObj()).getOrderId());
                    CharSequence alipay = ((PayOrderRespVo) response.getObj()).getAlipay();
                    if (alipay != null && alipay.length() != 0) {
                        // payV2 blocks until the Alipay flow returns. That is why it runs inside
                        // this io-scheduled stream rather than on the main thread.
                        Map<String, String> aliResult = new PayTask(activity).payV2(((PayOrderRespVo) response.getObj()).getAlipay(), true);
                        it.onNext(aliResult);
                        return;
                    }
                    if (((PayOrderRespVo) response.getObj()).getWechat() != null) {
                        WXPayReq weixin = ((PayOrderRespVo) response.getObj()).getWechat();
                        it.onNext(weixin);
                        return;
                    }
                }
                // A failed response, or one with neither alipay nor wechat data, emits null. The
                // subscriber turns null into the get-order-failed message.
                it.onNext(null);
            });
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(payExtend, "$payExtend");
            PayVipContract.View view2 = getMRootView();
            if (view2 != null) {
                view2.hideLoading();
            }
            PayVipContract.View view4;
            if (o != null) {
                // The cast is chosen by useWecats, not by the type of o. When WeChat is selected,
                // o is treated as a WXPayReq and passed with payExtend to the view's wechatPay.
                if (useWecats) {
                    WXPayReq weixin = (WXPayReq) o;
                    PayVipContract.View view3 = getMRootView();
                    if (view3 != null) {
                        view3.wechatPay(weixin, payExtend);
                    }
                    return;
                } else {
                    // The Alipay result map is wrapped in PayResult. Only a resultStatus of
                    // exactly "9000" counts as success and calls aliPaySuccess, and any other
                    // status falls through to the error below.
                    PayResult payResult = new PayResult((Map) o);
                    Intrinsics.checkNotNullExpressionValue(payResult.getResult(), "payResult.result");
                    String resultStatus = payResult.getResultStatus();
                    Intrinsics.checkNotNullExpressionValue(resultStatus, "payResult.resultStatus");
                    boolean paySuccess = Intrinsics.areEqual(resultStatus, "9000");
                    view4 = getMRootView();
                    if (paySuccess) {
                        if (view4 != null) {
                            view4.aliPaySuccess(payExtend);
                            return;
                        }
                        return;
                    }
                    if (view4 == null) {
                        return;
                    }
                }
            } else {
                view4 = getMRootView();
                if (view4 == null) {
                    return;
                }
            }
            // Reached for a null result or a non-"9000" Alipay status, and only when a view is
            // attached.
            view4.showError(MyApp.provider.getContext().getString(R.string.get_order_failed));
        }, e -> {
            // Errors from the order request or the payment step hide loading and show the
            // exception message.
            Intrinsics.checkNotNullParameter(this, "this$0");
            PayVipContract.View view2 = getMRootView();
            if (view2 != null) {
                view2.hideLoading();
            }
            PayVipContract.View view_ = getMRootView();
            if (view_ != null) {
                view_.showError(e.getMessage());
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppPay::class.…                       })");
        // The Disposable is handed to addSubscription.
        addSubscription(subscribe);
    }
}
