/*
 * Payment contract whose doPay takes a forYearVip flag and an amount. Unlike the other pay
 * contracts here, it takes no route flag, coupon id or threshold; the View answers via
 * aliPaySuccess or wechatPay with a PayExtend.
 */
package com.taldeto.code.mvp;

import android.app.Activity;

import com.taldeto.code.data.PayExtend;
import com.taldeto.code.data.VipGoodDto;
import com.taldeto.code.data.WXPayReq;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface PayVipContract {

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

        void doPay(Activity activity, VipGoodDto good, boolean forYearVip, double money);

        /**
         * Accepts the PayExtend type that the View callbacks carry.
         */
        void notifyPaySuccess(PayExtend extend);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

    }
}
