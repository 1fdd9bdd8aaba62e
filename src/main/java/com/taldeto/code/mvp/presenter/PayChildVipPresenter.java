/*
 * Pays for a VIP renewal on behalf of a child account chosen through setChild. It uses the same
 * order, signing and Alipay or WeChat steps as the account purchase, but names the child as owner
 * and sends zero account and package counts. setChild must come before doPay, since doPay does
 * nothing while no child is set. doPay writes the returned order id into its PayExtend and hands
 * that object to the view. notifyPaySuccess confirms the payment, updates and persists the cached
 * current user off the main thread, and only then tells the view.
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
import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.data.User;
import com.taldeto.code.data.VipGoodDto;
import com.taldeto.code.data.WXPayReq;
import com.taldeto.code.mvp.PayChildVipContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppPay;
import com.taldeto.code.net.config.ShowApiUtils;
import com.taldeto.code.net.dto.PayOrderRespVo;
import com.taldeto.code.net.dto.PaySuccessDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.PayReqVo;
import com.tencent.mmkv.MMKV;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;
import app.util.IdGenerator;
import app.util.JsonUtils;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The only state is the selected child, which setChild writes and doPay reads. View callbacks are
 * null-checked because they run after asynchronous work.
 */
public final class PayChildVipPresenter extends BasePresenter<PayChildVipContract.View> implements PayChildVipContract.Presenter  {

    /**
     * The child being paid for. It is null until setChild is called, and doPay returns early while
     * it stays null.
     */
    private SimpleUserDto mUser;

    /**
     * 支付宝，微信
     *
     * @param isWechat   true:微信支付， false:支付宝
     */
    @Override
    public void doPay(Activity activity, VipGoodDto vipGoodDto, double price, boolean isWechat, int count, int goodCount) {
        // Returning before showLoading means no loading state is left on screen when no child is
        // set, but the view also gets no error message.
        if (mUser == null) {
            return;
        }

        // Unlike the account purchase, the title is used as is, with no package or account counts
        // appended.
        String realComment = String.valueOf(vipGoodDto.getTitle());

        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.Companion.getContext().getString(R.string.pay_loading));
        }

        int type = vipGoodDto.getType();
        String comment = vipGoodDto.getComment();

        // The version name is only part of PayExtend, so a failed package lookup falls back to an
        // empty string and the payment continues.
        Context context = MyApp.Companion.getContext();
        String versionName;
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }

        // The owner id is the child's user id, while the payer's user id stays the logged-in user.
        // Account and package counts are 0. Pay type is 0 for WeChat and 1 for Alipay, and the
        // order id is filled in once the server answers.
        PayExtend payExtend = new PayExtend(null, (isWechat ? 0 : 1), price,
                null, UserManager.INSTANCE.getUserId(), mUser.getUserId(), "gc-001-1000",
                type, null, realComment, comment,
                UserManager.INSTANCE.isVip(), 0,
                0, false, MyApp.Companion.getProvider().getChannel(), "android", versionName, false
        );

        // timestamp and nonce are generated once and reused in both verifyMap and PayReqVo, so the
        // signed values match the sent ones.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = IdGenerator.INSTANCE.generate();

        // This one JSON string goes into the signature in plain form and into the request
        // XOR-encoded.
        String extend = JsonUtils.toJson(payExtend);

        Map<String, String> verifyMap = new HashMap();
        verifyMap.put("account", UserManager.INSTANCE.getAccount());
        verifyMap.put("goodType", String.valueOf(vipGoodDto.getType()));
        verifyMap.put("timestamp", timestamp);
        // The amount is signed as the double's string form, for example 19.9 becomes "19.9", and
        // the request carries the same price.
        verifyMap.put("amount", price + "");
        verifyMap.put("nonce", nonce);
        verifyMap.put("extend", extend);
        verifyMap.put("appId", "YOUR_APP_ID");
        verifyMap.put("appSecret", "YOUR_APP_SECRET");

        // The title sent in PayReqVo appends the child's phone, so title T and phone P give "T
        // (P续费)". payExtend and the signed extend keep the plain title. payTitle is not in
        // verifyMap, so the signature does not cover it.
        String payTitle = realComment + " (" + mUser.getPhone() + "续费)";

        PayReqVo payReqVo = new PayReqVo("0002", "gc-001-1000", payExtend.getPayType(),
                UserManager.INSTANCE.getAccount(), price, String.valueOf(vipGoodDto.getType()), payTitle, vipGoodDto.getComment(),
                ViewExtKt.xorCode(extend, "1,2,3,5,8,7,6,9"), UserManager.INSTANCE.getUserId(),
                nonce, timestamp, ShowApiUtils.signRequest(verifyMap, "YOUR_SIGN_KEY")
        );

        PayChildVipPresenter presenter = this;

        // The order call goes to the pay host, and flatMap turns each order response into one
        // payment outcome.
        Disposable subscribe1 = RetrofitCreateHelper.createApi(AppPay.class, HostManager.INSTANCE.getPayHost()).getOrder(payReqVo)
                .flatMap(new Function<BaseResponse<PayOrderRespVo>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(BaseResponse<PayOrderRespVo> response) {
                        // This source runs upstream of observeOn, which keeps the blocking
                        // PayTask.payV2 call away from the main thread where the consumers below
                        // run.
                        return Observable.unsafeCreate(new ObservableSource<Object>() {
                            @Override
                            public void subscribe(Observer<? super Object> it) {
                                // Emits one item: the Alipay result map for a non-empty alipay
                                // string, otherwise the WeChat payload when present, otherwise
                                // null.
                                if (response.isResult()) {
                                    // The order id is written to payExtend before either payment
                                    // path, so the view receives the same object with the id set.
                                    payExtend.setOrderId(response.getObj().getOrderId());
                                    if (response.getObj().getAlipay() != null && (response.getObj().getAlipay().length() > 0)) {
                                        Map<String, String> myResult = new PayTask(activity).payV2(response.getObj().getAlipay(), true);
                                        it.onNext(myResult);
                                        return;
                                    } else if (response.getObj().getWechat() != null) {
                                        it.onNext(response.getObj().getWechat());
                                        return;
                                    }
                                }
                                it.onNext(null);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object payResult) {
                        // Hiding the loading state first means every branch below leaves the view
                        // without it.
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }
                        if (payResult != null) {
                            // The choice follows the isWechat argument, so the cast expects the
                            // server's payload type to match the payment method the user picked.
                            if (isWechat) {
                                WXPayReq wxPayReq = (WXPayReq) payResult;
                                if (getMRootView() != null) {
                                    getMRootView().wechatPay(wxPayReq, payExtend);
                                }
                            } else {
                                PayResult payResult1 = new PayResult((Map<String, String>) payResult);
                                String result = payResult1.getResult();
                                // Only a result status equal to "9000" reaches aliPaySuccess.
                                // Every other status shows get_order_failed.
                                if ("9000".equals(payResult1.getResultStatus())) {
                                    if (getMRootView() != null) {
                                        getMRootView().aliPaySuccess(payExtend);
                                    }
                                } else if (getMRootView() != null) {
                                    getMRootView().showError(MyApp.Companion.getContext().getString(R.string.get_order_failed));
                                }
                            }
                        } else if (getMRootView() != null) {
                            // Covers an order that reported failure or came back with neither
                            // payment payload.
                            getMRootView().showError(MyApp.Companion.getContext().getString(R.string.get_order_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Order or payment errors clear the loading state and show the throwable's
                        // message as is.
                        if (presenter.getMRootView() != null) {
                            presenter.getMRootView().hideLoading();
                        }
                        if (presenter.getMRootView() != null) {
                            presenter.getMRootView().showError(throwable.getMessage());
                        }
                    }
                });

        // Hands the subscription to the base presenter.
        addSubscription(subscribe1);
    }

    /**
     * Confirms the payment through the default API host. A successful confirmation updates the
     * local user before the view is told of it.
     */
    @Override
    public void notifyPaySuccess(PayExtend appPayReqVo) {
        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.Companion.getContext().getString(R.string.vip_loading));
        }

        PayChildVipPresenter presenter = this;
        Disposable subscribe = RetrofitCreateHelper.createApi(AppPay.class)
                .paySuccess(appPayReqVo).doOnNext(new Consumer<BaseResponse<PaySuccessDto>>() {
                    @Override
                    public void accept(BaseResponse<PaySuccessDto> baseResponse) {
                        // Runs upstream of observeOn, so the user update and the MMKV write happen
                        // off the main thread and finish before the consumer below calls
                        // notifyPaySuccess on the view.
                        if (!baseResponse.isResult()) {
                            return;
                        }
                        PaySuccessDto paySuccessDto = baseResponse.getObj();
                        // Only a positive remaining VIP time triggers the update. Zero or a
                        // negative value leaves the cached user as it was.
                        if (paySuccessDto.getVipRemainderTime() > 0) {
                            // update the cached user and persist it
                            User user = UserManager.currentUser;
                            if (user != null) {
                                user.setVipTime(paySuccessDto.getVipRemainderTime());
                                // A null child count is treated as 0. For example, null plus an
                                // accountNum of 2 gives 2, and 3 plus 2 gives 5.
                                Integer childCount = UserManager.currentUser.getChildCount();
                                UserManager.currentUser.setChildCount((childCount != null ? childCount : 0) + paySuccessDto.getAccountNum());
                                // Stores the updated user as XOR-encoded JSON under
                                // "KEY_USER_BEAN2" in the default MMKV instance, so the change
                                // persists across app restarts.
                                MMKV.defaultMMKV().encode("KEY_USER_BEAN2", ViewExtKt.xorCode(JsonUtils.toJson(UserManager.currentUser), "1,3,5,8,9"));
                            }
                        }
                    }
                }).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<PaySuccessDto>>() {
                    @Override
                    public void accept(BaseResponse<PaySuccessDto> response) {
                        if (presenter.getMRootView() != null) {
                            presenter.getMRootView().hideLoading();
                        }
                        // A confirmation with isResult false skips the local update above and
                        // shows the server's error message here.
                        if (response.isResult()) {
                            if (presenter.getMRootView() != null) {
                                presenter.getMRootView().notifyPaySuccess();
                            }
                        } else if (presenter.getMRootView() != null) {
                            presenter.getMRootView().showError(response.getErrorMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network errors hide the loading state and show the throwable's message
                        // unchanged.
                        if (presenter.getMRootView() != null) {
                            presenter.getMRootView().hideLoading();
                        }
                        if (presenter.getMRootView() != null) {
                            presenter.getMRootView().showError(throwable.getMessage());
                        }
                    }
                });
        // Hands the subscription to the base presenter.
        addSubscription(subscribe);
    }

    /**
     * Replaces the child used by later doPay calls. Passing null makes doPay return without doing
     * anything.
     */
    @Override
    public void setChild(SimpleUserDto child) {
        mUser = child;
    }
}
