/*
 * A payment contract whose Presenter also receives a SimpleUserDto through setChild. doPay takes
 * an Activity, a VipGoodDto, an amount, a route flag, a coupon id and a threshold, and the View
 * answers through aliPaySuccess or wechatPay with a PayExtend.
 */
package com.taldeto.code.mvp;

import android.app.Activity;

import com.taldeto.code.data.PayExtend;
import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.data.VipGoodDto;
import com.taldeto.code.data.WXPayReq;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface PayChildVipContract {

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

        void notifyPaySuccess(PayExtend extend);

        /**
         * Nothing in the interface requires this call before doPay; any ordering is left to the
         * implementation and its caller.
         */
        void setChild(SimpleUserDto child);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }
}
