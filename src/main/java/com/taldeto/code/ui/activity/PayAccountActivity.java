/*
 * Lets a member buy sub-accounts. The user picks one of three plans, an account count, a duration
 * count for timed plans, and a payment channel, and the screen keeps the total price current as
 * each of these changes. The selected plan lives in goodIndex and mPrice, the steppers feed
 * mAccountCount and mPkgCount, and every change reruns totalPrice. Pressing pay goes through
 * doPay, which sends non-members to the member purchase screen and otherwise recomputes the total
 * and hands it to the presenter. The presenter answers through the contract callbacks: an Alipay
 * result or a WeChat request stores the PayExtend, success from either channel reports it back to
 * the presenter, and its notifyPaySuccess opens the success screen and closes this one.
 */
package com.taldeto.code.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ads.helper.ViewExtKt;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.data.PayExtend;
import com.taldeto.code.data.VipGoodDto;
import com.taldeto.code.data.WXPayReq;
import com.taldeto.code.mvp.PayAccountContract;
import com.taldeto.code.pay.WeiXinPay;
import com.taldeto.code.ui.dialog.AccountPayDialog;
import com.taldeto.code.ui.listener.AccountPayListener;
import com.taldeto.code.ui.view.ElegantNumberButton;
import com.taldeto.code.ui.view.VipGoodView;
import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.UserManager;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;
import com.xuexiang.xui.widget.toast.XToast;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 子账号支付页面
 */

public final class PayAccountActivity extends BaseActivity implements PayAccountContract.View,
        WeiXinPay.Callback {

    /**
     * Backs _$_findCachedViewById by mapping a view id to the view found, so the many lookups
     * inside listeners skip findViewById after the first hit.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * The presenter is held in a Kotlin Lazy, so it is created on the first getMPresenter call,
     * which is attachView in onCreate; detachView in onDestroy reaches the same instance.
     */
    private final Lazy<PayAccountContract.Presenter> mPresenterDelegate = ViewExtKt.lazy(
            PayAccountPresenterFactory.INSTANCE);

    private final PayAccountContract.Presenter getMPresenter() {
        return this.mPresenterDelegate.getValue();
    }

    /**
     * Plans in display order: index 0 is the permanent plan (type 10), 1 the yearly plan (type 1)
     * and 2 the three-month plan (type 3). Current prices are read from AppConfigManager when the
     * activity is constructed, while the old price and note are fixed text. goodIndex, the
     * vgv_one/two/three order and the unit suffixes in onCreate all rely on this order.
     */
    private final ArrayList<VipGoodDto> GOODS =
            CollectionsKt.arrayListOf(new VipGoodDto[]{new VipGoodDto("0001", 10, "永久会员",
                    AppConfigManager.INSTANCE.getChildForeverPrice(), "¥1000", "长久有效更划算"),
                    new VipGoodDto("0002", 1, "一年会员",
                            AppConfigManager.INSTANCE.getChildYearPrice(), "¥300", "0.17元/天"),
                    new VipGoodDto("0003", 3, "三个月会员",
                            AppConfigManager.INSTANCE.getChildSeasonPrice(), "¥90", "0.32元/天")});

    /**
     * Kept so that a back press while the dialog is already showing does not open a second one.
     */
    private AccountPayDialog mDailog;
    /**
     * Starts at 0 to match vgv_one being selected in onCreate.
     */
    private int goodIndex;
    /**
     * Member status is captured once in onCreate, so notifyPaySuccess sees the status from before
     * the purchase, not the live one.
     */
    private boolean isVipUser;
    private int mAccountCount = 1;
    private int mPkgCount = 1;
    /**
     * Starts at the permanent plan's price and is refreshed on each plan click; totalPrice reads
     * it.
     */
    private double mPrice = GOODS.get(0).getPrice();
    /**
     * True means WeChat and false means Alipay; it changes only in the two radio button listeners.
     */
    private boolean wechatPay = true;

    /**
     * Stored by aliPaySuccess or wechatPay; onPaySuccess requires it to be set before it runs.
     */
    private PayExtend appPayReqVo;

    /**
     * Property metadata passed to the notNull delegate on every get and set; index 0 describes
     * mWXPay.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(PayAccountActivity.class, "mWXPay",
                    "getMWXPay()Lcom/taldeto/code/pay/WeiXinPay;", 0))};

    /**
     * A notNull delegate throws IllegalStateException when read before it is set, so getMWXPay
     * works only after onCreate calls setMWXPay.
     */
    private final ReadWriteProperty<Object, WeiXinPay> mWXPayDelegate = Delegates.INSTANCE.notNull();
    private WeiXinPay getMWXPay() {
        return mWXPayDelegate.getValue(this, $$delegatedProperties[0]);
    }
    private void setMWXPay(WeiXinPay weiXinPay) {
        mWXPayDelegate.setValue(this, $$delegatedProperties[0], weiXinPay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before any listener is registered, so doPay can never reach a presenter without
        // a view.
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener((View v) -> {
            onBackPressed();
        });

        WeiXinPay weiXinPay = WeiXinPay.getInstance(this);
        setMWXPay(weiXinPay);
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(getString(com.fjg.android.scan.R.string.pay_child_accounts));

        ((TextView) _$_findCachedViewById(R.id.tv_vip_pricy)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) _$_findCachedViewById(R.id.tv_vip_pricy)).getPaint().setAntiAlias(true);
        // Opens WebActivity with the membership service notes page and its title.
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_vip_pricy), (TextView it) -> {
            Intent mIntent = new Intent(this, WebActivity.class);
            mIntent.putExtra("PARAM_URL", "http://www.appsite.example/policy/12.html");
            mIntent.putExtra("PARAM_TITLE", "会员服务说明");
            startActivity(mIntent);

            return Unit.INSTANCE;
        });

        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_service);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setOnMenuItemClickListener((MenuItem item) -> {
            FeedbackActivity.Companion.start(this);
            return true;
        });

        // Status check runs before the purchase flow can start, giving notifyPaySuccess the
        // pre-purchase value.
        isVipUser = UserManager.INSTANCE.isVip();
        ((VipGoodView) _$_findCachedViewById(R.id.vgv_one)).setSelected(true);
        ((VipGoodView) _$_findCachedViewById(R.id.vgv_two)).setSelected(false);
        ((VipGoodView) _$_findCachedViewById(R.id.vgv_three)).setSelected(false);
        ((VipGoodView) _$_findCachedViewById(R.id.vgv_one)).setText(GOODS.get(0).getTitle(),
                String.valueOf(GOODS.get(0).getPrice()),
                GOODS.get(0).getOldPrice(), GOODS.get(0).getComment());

        ((VipGoodView) _$_findCachedViewById(R.id.vgv_two)).setText(GOODS.get(1).getTitle(),
                String.valueOf(GOODS.get(1).getPrice()),
                GOODS.get(1).getOldPrice(), GOODS.get(1).getComment());

        ((VipGoodView) _$_findCachedViewById(R.id.vgv_three)).setText(GOODS.get(2).getTitle(),
                String.valueOf(GOODS.get(2).getPrice()),
                GOODS.get(2).getOldPrice(), GOODS.get(2).getComment());
        ((TextView) _$_findCachedViewById(R.id.tv_price_info)).setText(mPrice + "元/用户/永久");

        ((ElegantNumberButton) _$_findCachedViewById(R.id.acc_num)).setNumber(String.valueOf(mAccountCount));
        ((ElegantNumberButton) _$_findCachedViewById(R.id.pkg_num)).setNumber(String.valueOf(mPkgCount));

        // One click handler is shared by all three plan views and branches on which view was
        // tapped.
        VipGoodView[] vips = {((VipGoodView) _$_findCachedViewById(R.id.vgv_one)),
                (VipGoodView) _$_findCachedViewById(R.id.vgv_two),
                (VipGoodView) _$_findCachedViewById(R.id.vgv_three)};
        for (VipGoodView vip: vips) {
            ViewExtKt.onClick(vip, (VipGoodView it) -> {
                // Each branch sets goodIndex, highlights only the tapped view, reloads mPrice and
                // writes the unit label: 永久 for permanent, 年 for yearly, 季 for three months.
                if(Intrinsics.areEqual(it, ((VipGoodView) _$_findCachedViewById(R.id.vgv_one)))) {
                    goodIndex = 0;
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_one)).setSelected(true);
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_two)).setSelected(false);
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_three)).setSelected(false);
                    mPrice = this.GOODS.get(this.goodIndex).getPrice();
                    ((TextView) _$_findCachedViewById(R.id.tv_price_info)).setText(this.mPrice + "元/用户/永久");
                } else if (Intrinsics.areEqual(it, ((VipGoodView) _$_findCachedViewById(R.id.vgv_two)))) {
                    goodIndex = 1;
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_one)).setSelected(false);
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_two)).setSelected(true);
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_three)).setSelected(false);
                    mPrice = this.GOODS.get(this.goodIndex).getPrice();
                    ((TextView) _$_findCachedViewById(R.id.tv_price_info)).setText(this.mPrice + "元/用户/年");
                } else if (Intrinsics.areEqual(it, ((VipGoodView) _$_findCachedViewById(R.id.vgv_three)))) {
                    goodIndex = 2;
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_one)).setSelected(false);
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_two)).setSelected(false);
                    ((VipGoodView) _$_findCachedViewById(R.id.vgv_three)).setSelected(true);
                    mPrice = this.GOODS.get(this.goodIndex).getPrice();
                    ((TextView) _$_findCachedViewById(R.id.tv_price_info)).setText(this.mPrice + "元/用户/季");
                } else {
                    // A view other than the three plan views leaves every field unchanged and
                    // skips recomputing the total.
                    return Unit.INSTANCE;
                }
                // Runs after goodIndex and mPrice are both updated, because totalPrice branches on
                // the first and multiplies by the second.
                this.totalPrice();
                return Unit.INSTANCE;
            });
        }

        ((ElegantNumberButton) _$_findCachedViewById(R.id.acc_num)).setOnValueChangeListener(
                (ElegantNumberButton btn, int oldValue, int newValue) -> {
            // The stepper's new value replaces the count, and the total is recomputed immediately.
            this.mAccountCount = newValue;
            totalPrice();
        });

        ((ElegantNumberButton) _$_findCachedViewById(R.id.pkg_num)).setOnValueChangeListener(
                (ElegantNumberButton btn, int oldValue, int newValue) -> {
            this.mPkgCount = newValue;
            totalPrice();
        });

        ((RadioButton) _$_findCachedViewById(R.id.rb_wechat)).setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Only the button that becomes checked acts: it sets wechatPay and unchecks the other
            // button. The other button's callback then sees isChecked false and does nothing, so
            // the two listeners never loop.
            if (isChecked) {
                this.wechatPay = true;
                ((RadioButton) _$_findCachedViewById(R.id.rb_ali)).setChecked(false);
            }
        });

        ((RadioButton) _$_findCachedViewById(R.id.rb_ali)).setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                this.wechatPay = false;
                ((RadioButton) _$_findCachedViewById(R.id.rb_wechat)).setChecked(false);
            }
        });

        // Makes the whole row tappable; setChecked fires the radio listener above, which updates
        // wechatPay.
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_wepay), (LinearLayout it) -> {
            if (!((RadioButton) _$_findCachedViewById(R.id.rb_wechat)).isChecked()) {
                ((RadioButton) _$_findCachedViewById(R.id.rb_wechat)).setChecked(true);
            }
            return Unit.INSTANCE;
        });

        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_alipay), (LinearLayout it) -> {
            if (!((RadioButton) _$_findCachedViewById(R.id.rb_ali)).isChecked()) {
                ((RadioButton) _$_findCachedViewById(R.id.rb_ali)).setChecked(true);
            }
            return Unit.INSTANCE;
        });

        // 微信支付不可用时默认选中支付宝
        if (!getMWXPay().isAvailable()) {
            ((RadioButton) _$_findCachedViewById(R.id.rb_ali)).setChecked(true);
        }

        ((SuperButton) _$_findCachedViewById(R.id.btn_pay)).setOnClickListener((View v) -> {
            // Reads the current fields at click time, so the latest plan and counts are always
            // used.
            doPay(GOODS.get(goodIndex), mAccountCount, mPkgCount);
        });
        // Computes the first total from the defaults: permanent plan, one account.
        totalPrice();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_pay_account;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    // 永久会员只按账号数计价，其余按账号数 × 时长计价
    @SuppressLint("StringFormatMatches")
    private final void totalPrice() {
        // BigDecimal(double) takes the exact binary value of mPrice and setScale then rounds
        // HALF_UP to two places. Example on the yearly plan at 29.9 with 3 accounts and 2 periods:
        // 29.9 × 3 × 2 ≈ 179.39999…, which rounds to 179.40 and displays as "179.4" because
        // String.valueOf drops the trailing zero.
        double total = 0;
        if (goodIndex == 0) {
            total = new BigDecimal(mPrice).multiply(new BigDecimal(mAccountCount))
                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
        } else {
            total = new BigDecimal(mPrice).multiply(new BigDecimal(mAccountCount))
                    .multiply(new BigDecimal(mPkgCount))
                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        ((TextView) _$_findCachedViewById(R.id.tv_total)).setText(getString(com.fjg.android.scan.R.string.how_yuan, String.valueOf(total)));
        ((TextView) _$_findCachedViewById(R.id.tv_total_price)).setText(getString(com.fjg.android.scan.R.string.need_pay_amount, String.valueOf(total)));
    }

    private final void doPay(VipGoodDto vipGoodDto, int mAccountCount, int mPkgCount) {
        // Checks the live status. A non-member gets a toast and the member purchase page, and no
        // order is created.
        if (!UserManager.INSTANCE.isVip()) {
            Toast mToast = XToast.b(XUI.getContext(), "您还不是会员，请购买会员后才能购买子账号", 1, true);
            mToast.show();
            PayVipActivity.Companion.start(this);
            return;
        }
        double total = 0;
        // Branches on the plan type rather than goodIndex. GOODS index 0 has type 10, so the
        // result matches totalPrice for on-screen choices; the back dialog also lands here with
        // GOODS.get(0) and its own counts.
        if (vipGoodDto.getType() == 10) {
            total = new BigDecimal(vipGoodDto.getPrice()).multiply(new BigDecimal(mAccountCount))
                 .setScale(2, RoundingMode.HALF_UP).doubleValue();
        } else {
            total = new BigDecimal(vipGoodDto.getPrice()).multiply(new BigDecimal(mAccountCount))
                    .multiply(new BigDecimal(mPkgCount)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        // The presenter receives the rounded total together with the plan, the channel and both
        // counts.
        getMPresenter().doPay(this, vipGoodDto, total, wechatPay, mAccountCount, mPkgCount);
    }

    @Override
    public void aliPaySuccess(PayExtend payExtend) {
        // Alipay reports completion through the presenter, so the stored PayExtend leads straight
        // into the shared success path.
        this.appPayReqVo = payExtend;
        onPaySuccess();
    }

    @Override
    public void wechatPay(WXPayReq wxPayReq, PayExtend appPayReqVo) {
        this.appPayReqVo = appPayReqVo;
        // Passing this routes the WeChat result to onPaySuccess, onPayError or onPayCancel.
        getMWXPay().pay(wxPayReq, (WeiXinPay.Callback) this);
    }

    @Override
    public void showError(String msg) {
        // A null message shows nothing.
        if (msg != null) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onPaySuccess() {
        PayAccountContract.Presenter presenter = getMPresenter();
        // Throws NullPointerException if neither aliPaySuccess nor wechatPay has stored a
        // PayExtend yet.
        Objects.requireNonNull(this.appPayReqVo);
        presenter.notifyPaySuccess(this.appPayReqVo);
    }

    @Override
    public void onPayError(int errorCode, String msg) {
        this.showError(msg);
    }


    @Override
    public void notifyPaySuccess() {
        // Passes 0 when the user was not a member on opening this page and bought exactly one
        // account; otherwise it passes 1.
        PaySuccessActivity.Companion.start(this, !isVipUser && mAccountCount == 1 ? 0 : 1);
        finish();
    }

    @Override
    public void onPayCancel() {
        ToastUtils.showToast(getString(com.fjg.android.scan.R.string.pay_cancel));
    }

    @Override
    public void onBackPressed() {
        AppConfigDto appConfig = AppConfigManager.configDto;
        // Boolean.TRUE.equals treats a missing flag as false, so without config or the flag the
        // page simply closes.
        if(appConfig != null && Boolean.TRUE.equals(appConfig.getShowChildPayDialog())) {
            if((mDailog == null) || (!mDailog.isShowing())) {
                mDailog = new AccountPayDialog(this, new AccountPayListener() {
                    @Override
                    public void onPay(int accountCount, int day) {
                        // The dialog's counts go to doPay with the permanent plan. Because its
                        // type is 10, day does not change the total but is still passed to the
                        // presenter.
                        doPay(GOODS.get(0), accountCount, day);
                    }

                    @Override
                    public void onQuit() {
                        finish();
                    }

                });
                mDailog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // Null lookups are not cached, so a missing id is searched again on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null && (view = findViewById(i)) != null) {
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
