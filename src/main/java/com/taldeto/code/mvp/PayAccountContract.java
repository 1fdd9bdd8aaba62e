/*
 * A payment screen contract. doPay starts a purchase from an Activity, a VipGoodDto and an amount,
 * and the View answers with aliPaySuccess or wechatPay; both carry the same PayExtend type that
 * notifyPaySuccess accepts.
 */
package com.taldeto.code.mvp;

import android.app.Activity;

import com.taldeto.code.data.PayExtend;
import com.taldeto.code.data.VipGoodDto;
import com.taldeto.code.data.WXPayReq;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface PayAccountContract {

    interface View extends BaseView {
        void showError(String err);

        void aliPaySuccess(PayExtend extend);

        void wechatPay(WXPayReq req, PayExtend extend);

        void notifyPaySuccess();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {

        void doPay(Activity activity, VipGoodDto good, double money, boolean alipay, int couponId, int threshold);

        /**
         * Shares its name with the View's notifyPaySuccess, but this version takes the PayExtend
         * while the View version takes nothing.
         */
        void notifyPaySuccess(PayExtend extend);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

    }
}
