/*
 * Shows five fixed membership products as selectable cards, lets the user pick one plus a payment
 * channel (WeChat or the rb_ali option), and hands the choice to the presenter. onCreate attaches
 * the presenter, fills the cards through showPriceAndCoupons, and wires card clicks to set
 * goodIndex and price, which totalPrice shows rounded. Pressing pay calls the presenter, which
 * answers with aliPaySuccess or wechatPay; the WeChat path goes through mWXPay, whose callbacks
 * end in onPaySuccess. appPayReqVo must be stored by one of those two callbacks before
 * onPaySuccess runs. The presenter then confirms through notifyPaySuccess, which closes this
 * screen.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.PayExtend
import com.taldeto.code.data.VipGoodDto
import com.taldeto.code.data.WXPayReq
import com.taldeto.code.mvp.PayVipContract
import com.taldeto.code.pay.WeiXinPay
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventManager
import com.taldeto.code.util.onSingleClick
import kotlinx.android.synthetic.main.activity_pay_vip.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import kotlin.properties.Delegates

/**
 *@desc 支付会员页面
 */
class PayVipActivity : BaseActivity(), PayVipContract.View, WeiXinPay.PayCallback {

    /**
     * Built lazily by PayVipPresenterFactory; attached in onCreate and detached in onDestroy.
     */
    private val mPresenter: PayVipContract.Presenter by lazy(PayVipPresenterFactory)
    /**
     * Only an initial value: showPriceAndCoupons overwrites it with GOODS[goodIndex].price, which
     * is the forever price because goodIndex starts at 0.
     */
    private var price = AppConfigManager.yearPrice
    /**
     * True selects WeChat; only the two checkbox listeners change it.
     */
    private var wechatPay = true
    /**
     * Set by aliPaySuccess or wechatPay and read with !! in onPaySuccess.
     */
    private var appPayReqVo: PayExtend? = null
    /**
     * notNull delegates throw if read before assignment; mWXPay is set in onCreate and realGoods
     * in showPriceAndCoupons.
     */
    private var mWXPay by Delegates.notNull<WeiXinPay>()
    private var realGoods by Delegates.notNull<ArrayList<VipGoodDto>>()
    /**
     * Index into realGoods in card order: vgv_one=0, vgv_two=1, vgv_three=2, vgv_four=3,
     * vgv_week=4.
     */
    private var goodIndex = 0
    companion object {
        /**
         * Held in the companion, so the list and its prices are built once, when the companion is
         * first used; config changes after that do not reach these prices.
         */
        private val GOODS =  arrayListOf<VipGoodDto>(
                VipGoodDto("0001",10,"永久会员",AppConfigManager.foreverPrice,"¥1000","永久有效更实惠"),
                VipGoodDto("0002",1,"一年会员",AppConfigManager.yearPrice,"¥300","0.24元/天"),
                VipGoodDto("0003",3,"三个月会员",
                    try {
                        // A null or empty config string falls back to 37.8, and an unparsable one
                        // such as "abc" throws NumberFormatException, which the catch also turns
                        // into 37.8.
                        if (!AppConfigManager.configDto?.seasonPrice.isNullOrEmpty()) {
                            AppConfigManager.configDto!!.seasonPrice!!.toDouble()
                        } else {
                            37.8
                        }
                    } catch (e: Exception) {
                        37.8
                    }, "¥90", "0.43元/天"),
                VipGoodDto(
                    "0004",
                    4,
                    "一个月会员",
                    try {
                        // Same fallback pattern as the season price, with 27.8 as the default.
                        if (!AppConfigManager.configDto?.monthPrice.isNullOrEmpty()) {
                            AppConfigManager.configDto!!.monthPrice!!.toDouble()
                        } else {
                            27.8
                        }
                    } catch (e: Exception) {
                        27.8
                    },
                    "¥35",
                    "0.9元/天"
                ),

                VipGoodDto(
                    "0005",
                    5,
                    "7天会员",
                    try {
                        // Same pattern again, defaulting to 1.0.
                        if (!AppConfigManager.configDto?.weekPrice.isNullOrEmpty()) {
                            AppConfigManager.configDto!!.weekPrice!!.toDouble()
                        } else {
                            1.0
                        }
                    } catch (e: Exception) {
                        1.0
                    }, "¥10", "低价试用更好用"
                )
        )
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PayVipActivity::class.java))
        }
    }

    override fun layoutId()= R.layout.activity_pay_vip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        mWXPay =   WeiXinPay.getInstance(this)
        toolbar.setNavigationOnClickListener{
          onBackPressed()
        }
        // Forever members with ads disabled are sent away before any view is set up; the return
        // skips all remaining wiring.
        if (UserManager.isForeverVip() && !AppConfigManager.isAdEnabled()) {
            ToastUtils.showLong("您好，您已经时尊贵的永久会员了，无需再购买会员")
            finish()
            return
        }
        tv_title.text = getString(R.string.pay_vip)
        tv_vip_pricy.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_vip_pricy.paint.isAntiAlias = true//抗锯齿
        tv_vip_pricy.onSingleClick{
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("PARAM_URL", "http://www.vipterms.example/policy/12.html")
            intent.putExtra("PARAM_TITLE", "会员服务说明")
            startActivity(intent)
        }
        ll_login_tip.onSingleClick {
            LoginActivity.start(this)
        }
        toolbar.inflateMenu(R.menu.menu_kaipiao)
        toolbar.setOnMenuItemClickListener {
            FeedbackActivity.start(this)
            true
        }
        // A null config or a null openMonth counts as false, so the card is hidden.
        vgv_four.visibility =
            if (AppConfigManager.configDto?.openMonth ?: false) View.VISIBLE else View.GONE
        vgv_week.visibility =
            if (AppConfigManager.isWeekFreeOpen()) View.VISIBLE else View.GONE
        showPriceAndCoupons()
        // The two checkboxes behave as a radio pair: checking one unchecks the other, and
        // unchecking never changes wechatPay.
        rb_wechat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                wechatPay = true
                rb_ali.isChecked = false
            }
        }
        rb_ali.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                wechatPay = false
                rb_wechat.isChecked = false
            }
        }
        // Tapping a row can only check its box, never uncheck it.
        ll_wepay.onSingleClick {
            if (!rb_wechat.isChecked) rb_wechat.isChecked = !rb_wechat.isChecked
        }
        ll_alipay.onSingleClick {
            if (!rb_ali.isChecked) rb_ali.isChecked = !rb_ali.isChecked
        }
        // Without WeChat support the other option is preselected, and its listener sets wechatPay
        // to false.
        if (!mWXPay.isSupported()) {
            rb_ali.isChecked = true
        }

        // Every card sets its fixed goodIndex and makes its own selected flag the only true one;
        // any other view returns without touching price.
        arrayOf(vgv_one, vgv_two, vgv_three, vgv_four,vgv_week).onSingleClick {
            clicked ->
            when (clicked) {
                vgv_one -> {
                    goodIndex = 0
                    vgv_one.isSelected = true
                    vgv_week.isSelected = false
                    vgv_two.isSelected = false
                    vgv_three.isSelected = false
                    vgv_four.isSelected = false
                }
                vgv_two -> {
                    goodIndex = 1
                    vgv_one.isSelected = false
                    vgv_week.isSelected = false
                    vgv_two.isSelected = true
                    vgv_three.isSelected = false
                    vgv_four.isSelected = false
                }
                vgv_three -> {
                    goodIndex = 2
                    vgv_one.isSelected = false
                    vgv_week.isSelected = false
                    vgv_two.isSelected = false
                    vgv_three.isSelected = true
                    vgv_four.isSelected = false
                }
                vgv_four -> {
                    goodIndex = 3
                    vgv_one.isSelected = false
                    vgv_week.isSelected = false
                    vgv_two.isSelected = false
                    vgv_three.isSelected = false
                    vgv_four.isSelected = true
                }
                vgv_week -> {
                    goodIndex = 4
                    vgv_one.isSelected = false
                    vgv_week.isSelected = true
                    vgv_two.isSelected = false
                    vgv_three.isSelected = false
                    vgv_four.isSelected = false
                }
                else -> return@onSingleClick
            }
            // The amount comes from the clicked card's price, not from realGoods.
            price = clicked.price
            totalPrice()
        }
        btn_pay.onSingleClick {
            doPay()
        }

    }

    private fun doPay(){
        // Guests are sent to login and this screen is closed, so they must reopen it after logging
        // in.
        if(!UserManager.isLogin()){
            LoginActivity.start(this)
            finish()
            return
        }
        // Passes the selected product together with the separately tracked price.
        mPresenter.doPay(this,realGoods[goodIndex],wechatPay,price)
    }

    @SuppressLint("SetTextI18n")
    private fun showPriceAndCoupons() {
        // realGoods refers to the same list as GOODS, so goodIndex indexes both alike.
        realGoods = GOODS
        vgv_one.isSelected = true
        vgv_two.isSelected = false
        vgv_three.isSelected = false
        vgv_week.isSelected = false
        vgv_one.setText(GOODS!![0].title, GOODS!![0].price.toString(), GOODS!![0].oldPrice, GOODS!![0].comment)
        vgv_two.setText(GOODS!![1].title, GOODS!![1].price.toString(), GOODS!![1].oldPrice, GOODS!![1].comment)
        vgv_three.setText(GOODS!![2].title, GOODS!![2].price.toString(), GOODS!![2].oldPrice, GOODS!![2].comment)
        vgv_four.setText(GOODS!![3].title, GOODS!![3].price.toString(), GOODS!![3].oldPrice, GOODS!![3].comment)
        vgv_week.setText(GOODS!![4].title, GOODS!![4].price.toString(), GOODS!![4].oldPrice, GOODS!![4].comment)
        price = GOODS!![goodIndex].price
        totalPrice()
    }

    private fun totalPrice() {
        // Round to two decimals; fall back to string formatting if BigDecimal rejects the value
        val roundedPrice = try {
            // BigDecimal(double) throws NumberFormatException for NaN or infinity, so the catch
            // covers those; for 37.8 the result is 37.80, shown as "37.8" because Double.toString
            // drops the trailing zero.
            BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toDouble()
        } catch (e: Exception) {
            // Fallback rounding uses String.format in the default locale.
            String.format("%.2f", price).toDouble()
        }
        tv_total_price.text =
            getString(R.string.need_pay_amount, roundedPrice.toString())
    }

    /**
     * On this path payment has already finished in the presenter, so it goes straight to
     * confirmation.
     */
    override fun aliPaySuccess(payExtend: PayExtend) {
        appPayReqVo = payExtend
        onPaySuccess()
    }

    /**
     * The extend data is stored first because the WeChat result arrives later through the
     * PayCallback methods.
     */
    override fun wechatPay(wxPayReq: WXPayReq, payExtend: PayExtend) {
        appPayReqVo = payExtend
        mWXPay.pay(wxPayReq, this)
    }

    /**
     * The error code is ignored, and a null message shows nothing.
     */
    override fun onPayError(code: Int, message: String?) {
        message?.let {
            ToastUtils.show(it)
        }
    }

    override fun onPayCancel() {
        ToastUtils.show(getString(R.string.pay_cancel))
    }

    override fun onPaySuccess() {
        // Hands the stored extend data to the presenter for server-side confirmation.
        mPresenter.notifyPaySuccess(appPayReqVo!!)
    }

    /**
     * Called back by the presenter after confirmation; it posts event 30008, opens the success
     * screen and closes this one.
     */
    override fun notifyPaySuccess() {
        EventManager.getInstance().post(30008)
        PaySuccessActivity.start(this)
        finish()
    }

    override fun showError(message: String?) {
        message?.let {
            ToastUtils.show(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops presenter callbacks from reaching a destroyed activity.
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so the login tip disappears when the user returns from
        // LoginActivity logged in.
        ll_login_tip.visibility = if (!UserManager.isLogin()) View.VISIBLE else View.GONE
    }
}
