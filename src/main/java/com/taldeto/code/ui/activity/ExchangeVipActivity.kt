/*
 * Lets a logged-in user spend points on a week, month or year membership. onCreate reads the
 * user's usable points from a per-user JSON entry in MMKV. It shows the three offers with costs
 * from AppConfigManager.configDto or fallback constants, and wires the offer views so that tapping
 * one selects it and records goodIndex. The exchange button checks userPoints against the selected
 * offer's cost before asking the presenter to exchange, and the presenter answers through
 * showPoints or showError. EventBus registration and the presenter attachment both begin in
 * onCreate and are undone in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ExchangeVipContract
import com.taldeto.code.mvp.presenter.ExchangeVipPresenter
import com.taldeto.code.net.dto.SignDateDto
import com.tencent.mmkv.MMKV

import app.scan.adapter.NoticeMarqueeFactory
import app.util.AppConfigManager
import app.util.JsonUtils
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus

import app.ext.setOnClick
import kotlinx.android.synthetic.main.activity_exchange_vip.*

class ExchangeVipActivity : BaseActivity(), ExchangeVipContract.View {
    private val mPresenter: ExchangeVipContract.Presenter by lazy { ExchangeVipPresenter() }
    // Stays 0 when no stored sign data exists, so the exchange check then fails for any positive
    // cost.
    private var userPoints = 0
    // 0: week, 1: month, 2: year
    private var goodIndex = 0

    override fun layoutId(): Int {
        return R.layout.activity_exchange_vip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter.attachView(this)
        EventBus.getDefault().register(this)

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.exchange_vip)

        val noticeFactory = NoticeMarqueeFactory(this)
        marqueeView.run {
            setMarqueeFactory(noticeFactory)
            startFlipping()
            setInterval(3500)
        }

        // The key ends with the user id, so each account reads its own entry; a missing entry
        // yields the empty default and parsing is skipped.
        val pointsJson =
            MMKV.defaultMMKV().decodeString("KEY_APP_SIGN_DATA" + UserManager.userId, "")
        if (!pointsJson.isNullOrEmpty()) {
            val signDate = JsonUtils.fromJson(pointsJson, SignDateDto::class.java)
            userPoints = signDate.usable
        }

        tv_points.text = userPoints.toString()

        noticeFactory.setData(
            listOf(
                "抽奖可以获取更多金币哦！",
                "连续每天签到金币送不停～",
                "好评即可获得1200金币啦～",
                "看视频做任务金币轻松领！"
            )
        )

        // The week offer shows unless the config explicitly sets openWeekScore to false, so it
        // also shows with no config; month and year need an explicit true. The week view starts
        // selected to match the initial goodIndex of 0.
        vgv_one.run {
            visibility =
                if (AppConfigManager.configDto?.openWeekScore != false) View.VISIBLE else View.GONE
            setSelected(true)
        }

        vgv_two.run {
            visibility =
                if (AppConfigManager.configDto?.openMonthScore == true) View.VISIBLE else View.GONE
            setSelected(false)
        }

        vgv_three.run {
            visibility =
                if (AppConfigManager.configDto?.openYearScore == true) View.VISIBLE else View.GONE
            setSelected(false)
        }

        // The displayed cost is the configured score or the fallback. The same fallbacks appear in
        // the exchange check, so display and check agree: with no config, the month offer shows
        // 9800 and requires 9800.
        vgv_one.setText(
            "7天",
            (AppConfigManager.configDto?.scoreWeek ?: 2300).toString(),
            "5000", "7天会员"
        )

        vgv_two.setText(
            "1个月",
            (AppConfigManager.configDto?.scoreMonth ?: 9800).toString(),
            "11000", "1个月会员"
        )

        vgv_three.setText(
            "1年",
            (AppConfigManager.configDto?.scoreYear ?: 99000).toString(),
            "5000000", "1年会员"
        )

        val goods = arrayOf(vgv_one, vgv_two, vgv_three)

        // Each click matches the tapped view against the array entries, sets goodIndex to its
        // position and leaves exactly that one view selected.
        goods.forEach { view ->
            view.setOnClick {
                when (view) {
                    goods[0] -> {
                        goodIndex = 0
                        goods[0].setSelected(true)
                        goods[1].setSelected(false)
                        goods[2].setSelected(false)
                    }
                    goods[1] -> {
                        goodIndex = 1
                        goods[0].setSelected(false)
                        goods[1].setSelected(true)
                        goods[2].setSelected(false)
                    }
                    goods[2] -> {
                        goodIndex = 2
                        goods[0].setSelected(false)
                        goods[1].setSelected(false)
                        goods[2].setSelected(true)
                    }
                }
            }
        }

        // A shortfall shows a warning and returns from the click lambda without calling the
        // presenter; an index outside 0..2 also returns. Example: with goodIndex 2, no config and
        // 50000 points, 50000 < 99000, so no exchange is requested.
        tv_exchange.setOnClick {
            when (goodIndex) {
                0 -> if (userPoints < (AppConfigManager.configDto?.scoreWeek ?: 2300)) {
                    ToastUtils.showWarning("您的积分不够哦～")
                    return@setOnClick
                }

                1 -> if (userPoints < (AppConfigManager.configDto?.scoreMonth ?: 9800)) {
                    ToastUtils.showWarning("您的积分不够哦～")
                    return@setOnClick
                }

                2 -> if (userPoints < (AppConfigManager.configDto?.scoreYear ?: 99000)) {
                    ToastUtils.showWarning("您的积分不够哦～")
                    return@setOnClick
                }

                else -> return@setOnClick
            }
            mPresenter.doExchangeVip(goodIndex)
        }

    }

    // Receives the balance after an exchange and replaces userPoints with it, so later checks use
    // the new value.
    override fun showPoints(points: Int) {
        ToastUtils.showSuccess("会员兑换成功")
        userPoints = points
        tv_points.text = userPoints.toString()

        // Posts the integer 70002 to the default EventBus for any subscribers that handle it.
        EventBus.getDefault().post(70002)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

        mPresenter.detachView()
    }

    override fun showError(msg: String?) {
        msg?.run(ToastUtils::showError)
    }

    companion object {
        /**
         * A logged-out user gets a warning and the login screen instead, so this screen only opens
         * after login.
         */
        fun start(activity: Activity) {
            if (!UserManager.isLogin()) {
                ToastUtils.showWarning("您还没有登录哦！")
                LoginActivity.start(activity)
                return
            }
            val intent = Intent(activity, ExchangeVipActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
