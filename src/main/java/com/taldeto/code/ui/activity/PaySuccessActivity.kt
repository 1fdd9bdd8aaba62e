/*
 * Shows the payment result screen, choosing its message by the type that start puts into the
 * intent. onCreate attaches the presenter, asks it to load the user and then shows the success
 * message at once. showFail and showSuccess are the contract's View callbacks, and each one
 * overwrites tv_message according to the type.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.PaySuccessContract
import com.taldeto.code.mvp.presenter.PaySuccessPresenter

import kotlinx.android.synthetic.main.activity_pay_success.*

/**
 * 支付结果页面
 */
class PaySuccessActivity : BaseActivity(), PaySuccessContract.View {

    private val mPresenter: PaySuccessContract.Presenter by lazy { PaySuccessPresenter() }

    //支付的类型
    private val type by lazy {
        // Falls back to 0 when the intent is null or has no PARAM_TYPE extra, so a plain start
        // shows the type 0 message.
        intent?.getIntExtra(PARAM_TYPE, 0) ?: 0
    }

    companion object {
        private const val PARAM_TYPE = "PARAM_TYPE"

        /**
         * @param type 0为开通会员 1无账号充值
         */
        fun start(activity: Activity, type: Int = 0) {
            activity.startActivity(
                Intent(activity, PaySuccessActivity::class.java).also {
                    it.putExtra(PARAM_TYPE, type)
                }
            )
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_pay_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before loadUser so that the presenter has a view when it answers.
        mPresenter.attachView(this)

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.pay_success)
        // Called before showSuccess; any later showFail or showSuccess call replaces the text set
        // there.
        mPresenter.loadUser()

        //显示支付成功
        showSuccess()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy runs.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showFail() {
        // Type 1 shows the same text as in showSuccess, and any type other than 0 or 1 leaves
        // tv_message unchanged.
        when (type) {
            0 -> tv_message.text = "恭喜您，支付成功！建议您退出重新登录获取会员信息。"
            1 -> tv_message.text = getString(R.string.pay_account_success_tip)
            else -> {}
        }
    }

    override fun showSuccess() {
        when (type) {
            0 -> tv_message.text = getString(R.string.pay_success_tip)
            1 -> tv_message.text = getString(R.string.pay_account_success_tip)
            else -> {}
        }
    }
}
