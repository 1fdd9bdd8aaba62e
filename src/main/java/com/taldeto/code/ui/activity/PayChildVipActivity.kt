/*
 * The radio buttons set goodIndex into the list built by goods. The pay button sends that good,
 * its price and whether rb_wechat is checked to the presenter. One path reports back through
 * aliPaySuccess. For WeChat, a request arrives in wechatPay and the PayCallback methods report the
 * outcome. Both paths keep the PayExtend in appPayReqVo and confirm it through the presenter's
 * notifyPaySuccess, whose reply in this view's notifyPaySuccess builds the result and closes the
 * screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.AppConfigManager
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.PayExtend
import com.taldeto.code.data.SimpleUserDto
import com.taldeto.code.data.VipGoodDto
import com.taldeto.code.data.WXPayReq
import com.taldeto.code.mvp.PayChildVipContract
import com.taldeto.code.mvp.presenter.PayChildVipPresenter
import com.taldeto.code.pay.WeiXinPay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Buys VIP time for one child account (extra: the child). On success the new VIP end is returned
 * to the caller as "data".
 */
class PayChildVipActivity : BaseActivity(), PayChildVipContract.View, WeiXinPay.PayCallback {

    private val mPresenter: PayChildVipContract.Presenter by lazy { PayChildVipPresenter() }
    /**
     * Set by aliPaySuccess or wechatPay; onPaySuccess reads it with !!, so wechatPay must have run
     * first.
     */
    private var appPayReqVo: PayExtend? = null
    /**
     * Index into goods(): 0 is forever, 1 one year, 2 three months. It starts at 1 to agree with
     * the year button checked in onCreate.
     */
    private var goodIndex = 1

    companion object {
        private const val PARAM_CHILD = "PARAM_CHILD"

        /** Goods in the order of the three choices: forever, one year, three months. */
        private fun goods() = listOf(
            VipGoodDto("0101", 10, "永久会员", AppConfigManager.childForeverPrice, "", ""),
            VipGoodDto("0102", 1, "一年会员", AppConfigManager.childYearPrice, "", ""),
            VipGoodDto("0103", 3, "三个月会员", AppConfigManager.childSeasonPrice, "", "")
        )

        @JvmStatic
        fun startForResult(activity: Activity, child: SimpleUserDto, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, PayChildVipActivity::class.java).putExtra(PARAM_CHILD, child), requestCode)
        }
    }

    override fun layoutId(): Int = R.layout.activity_pay_child_vip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // The presenter is attached before this check, so a missing child still closes the screen
        // after attachView.
        val child = intent.getParcelableExtra<SimpleUserDto>(PARAM_CHILD)
        if (child == null) {
            finish()
            return
        }
        mPresenter.setChild(child)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // Falls back to the phone when the child has no name.
        findViewById<TextView>(R.id.tv_name).text = child.name ?: child.phone
        val goods = goods()
        // The button ids are listed in the same order as goods(), so each index ties a button to
        // its good and its label.
        listOf(R.id.rb_forever, R.id.rb_year, R.id.rb_season).forEachIndexed { index, id ->
            val rb = findViewById<RadioButton>(id)
            rb.text = getString(R.string.pay_child_good, goods[index].title, goods[index].price)
            // Only a click changes goodIndex; checking a button from code, as on the next lines,
            // does not.
            rb.setOnClickListener { goodIndex = index }
        }
        findViewById<RadioButton>(R.id.rb_year).isChecked = true
        // Exactly one payment button starts checked: rb_wechat when WeChat isSupported is true,
        // rb_ali otherwise.
        findViewById<RadioButton>(R.id.rb_wechat).isChecked = WeiXinPay.getInstance(this).isSupported()
        findViewById<RadioButton>(R.id.rb_ali).isChecked = !WeiXinPay.getInstance(this).isSupported()
        findViewById<TextView>(R.id.btn_pay).setOnClickListener {
            // The goods list is built once in onCreate, so later changes in AppConfigManager
            // prices do not affect this screen.
            val good = goods[goodIndex]
            mPresenter.doPay(this, good, good.price, findViewById<RadioButton>(R.id.rb_wechat).isChecked, 1, 1)
        }
    }

    override fun aliPaySuccess(extend: PayExtend) {
        appPayReqVo = extend
        mPresenter.notifyPaySuccess(extend)
    }

    override fun wechatPay(req: WXPayReq, extend: PayExtend) {
        appPayReqVo = extend
        WeiXinPay.getInstance(this).pay(req, this)
    }

    override fun onPaySuccess() {
        // appPayReqVo holds the extend that wechatPay stored before it started the WeChat payment.
        mPresenter.notifyPaySuccess(appPayReqVo!!)
    }

    override fun onPayError(errorCode: Int, msg: String?) {
        showError(msg)
    }

    override fun onPayCancel() {
        ToastUtils.show(getString(R.string.pay_cancel))
    }

    /** The child's new VIP end, shown by the caller: forever, or today plus the bought time. */
    override fun notifyPaySuccess() {
        // goodIndex 0 gives the fixed forever text. Index 1 adds one year and index 2 adds three
        // months to the current time, and the result is formatted as yyyy-MM-dd.
        val end = when (goodIndex) {
            0 -> "永久会员"
            else -> {
                val calendar = Calendar.getInstance()
                if (goodIndex == 1) calendar.add(Calendar.YEAR, 1) else calendar.add(Calendar.MONTH, 3)
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
            }
        }
        // The caller reads the end text from the "data" extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("data", end))
        finish()
    }

    override fun showError(err: String?) {
        // A null error shows nothing.
        if (err != null) {
            ToastUtils.showWarning(err)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
