package com.fjg.android.scan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taldeto.code.MyApp;
import com.taldeto.code.pay.WeiXinPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's entry screen (also registered as the pay entry): WeChat opens it with the answer to a
 * login or pay request. A granted login hands its code to the waiting {@link Callback} (set by the
 * login presenter), a payment answer goes to the waiting {@link WeiXinPay}; then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Receives the authorization code of a WeChat login. */
    public interface Callback {
        void onCode(String code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This keeps getIntent in step with the newest answer when the screen is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // With no API object, or an intent that is not a WeChat answer, the screen closes at once.
        if (MyApp.wxApi == null || !MyApp.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeiXinPay pay = WeiXinPay.pending();
        // A pay answer goes only to a pending payment, error code and text unchanged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && pay != null) {
            pay.onResp(resp.errCode, resp.errStr);
        }
        Callback callback = MyApp.wxCallback;
        // Only a successful login passes a code. Cancelled or denied logins reach no callback.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && callback != null) {
            callback.onCode(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
