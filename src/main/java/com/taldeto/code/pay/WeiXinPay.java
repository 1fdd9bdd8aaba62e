package com.taldeto.code.pay;

import android.content.Context;

import com.taldeto.code.data.WXPayReq;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay: sends the order the server prepared to WeChat and passes WeChat's answer (delivered
 * to the app's WeChat entry screen) on to the screen that asked. One request at a time.
 */
public final class WeiXinPay {

    /** Result of a payment. */
    public interface Callback {
        void onPaySuccess();

        void onPayError(int errorCode, String msg);

        void onPayCancel();
    }

    /** The same callback under the name the VIP screen uses. */
    public interface PayCallback extends Callback {
    }

    /** WeChat is not installed or too old for payment. */
    public static final int NO_OR_LOW_WX = 1;
    /** The order misses a field WeChat needs. */
    public static final int ERROR_PAY_PARAM = 2;

    private static WeiXinPay instance;
    private final IWXAPI api;
    private Callback callback;

    private WeiXinPay(Context context) {
        // The application context is used so this long-lived singleton holds no Activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
    }

    /**
     * The context matters only on the first call; later contexts are ignored.
     */
    public static synchronized WeiXinPay getInstance(Context context) {
        if (instance == null) {
            instance = new WeiXinPay(context);
        }
        return instance;
    }

    /** The pay request currently waiting for WeChat's answer, if any. */
    public static WeiXinPay pending() {
        // Non-null only between a pay that reached sendReq and its answer.
        return instance != null && instance.callback != null ? instance : null;
    }

    public boolean isSupported() {
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public boolean isAvailable() {
        return isSupported();
    }

    public void pay(WXPayReq order, Callback callback) {
        // Support is checked first, so a missing WeChat is reported even when the order is also
        // incomplete.
        if (!isSupported()) {
            callback.onPayError(NO_OR_LOW_WX, "WeChat is not installed or does not support payment");
            return;
        }
        // Only appId, prepayId and sign are checked; the other fields may still be null.
        if (order == null || order.getAppId() == null || order.getPrepayId() == null || order.getSign() == null) {
            callback.onPayError(ERROR_PAY_PARAM, "Incomplete payment order");
            return;
        }
        // Set before sendReq. A second pay replaces the first callback, so only the latest caller
        // hears the answer.
        this.callback = callback;
        // The API was created with a null app id, so the order's appId is registered before
        // sending.
        api.registerApp(order.getAppId());
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.packageValue = order.getPackageValue();
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /** WeChat's answer to the pending payment. */
    public void onResp(int errCode, String errStr) {
        Callback cb = callback;
        // Cleared before dispatch, so the callback runs at most once and a repeated answer is
        // ignored.
        callback = null;
        if (cb == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            cb.onPaySuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cb.onPayCancel();
        } else {
            // Other WeChat codes pass through unchanged as errorCode.
            cb.onPayError(errCode, errStr);
        }
    }
}
