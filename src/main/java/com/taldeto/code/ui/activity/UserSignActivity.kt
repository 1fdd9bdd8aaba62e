/*
 * Drives a daily sign-in screen: a seven-column calendar of sign days, the user's points and total
 * sign days, plus reward-video and rating tasks that earn more points. The presenter loads a
 * SignDateDto into showData, which stores it as shared state; sign-in taps go through signIn to
 * the presenter, whose success lands in signSuccess and then addPoints, and a verified reward
 * video leads to addUserPoints(10) and then getVideoPointsSuccess. Event-bus codes 70001, 70002
 * and 30002 reach the annotated methods, so registration and presenter attachment in onCreate must
 * be paired with the teardown in onDestroy. Until the first data arrives, signDateDto is null and
 * sign taps are ignored.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.UserSignContract
import com.taldeto.code.mvp.presenter.UserSignPresenter
import com.taldeto.code.net.dto.SignDateDto
import com.taldeto.code.net.dto.SignTodayDto
import com.taldeto.code.ui.adapter.DateAdapter
import com.taldeto.code.ui.adapter.WeekAdapter
import com.taldeto.code.ui.view.CommonItemDecoration
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_user_sign.*

import app.util.AppConfigManager
import app.util.DensityUtils
import app.util.JsonUtils
import app.util.SoundPlayer
import app.util.SoundPlayerImpl
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import com.gaocang.android.ads.AdListener
import app.ext.onClick

import java.text.SimpleDateFormat
import java.util.Date

class UserSignActivity : BaseActivity(), UserSignContract.View {

    /**
     * Created lazily on first use, which is the attachView call in onCreate.
     */
    private val mPresenter: UserSignContract.Presenter by lazy { UserSignPresenter() }
    private val handler = Handler(Looper.getMainLooper())
    private var dateAdapter: DateAdapter? = null
    private var mSoundPlayer: SoundPlayer? = null
    /**
     * Null until showData runs; the same object is later mutated in place by addPoints and
     * getVideoPointsSuccess and cached as JSON.
     */
    private var signDateDto: SignDateDto? = null
    /**
     * Set once per ad load so that repeated onVerify callbacks for the same ad grant the 10 points
     * only once.
     */
    private var hadReward = false


    override fun layoutId(): Int {
        return R.layout.activity_user_sign
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        mPresenter.attachView(this)

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.user_sign)


        toolbar.inflateMenu(R.menu.menu_signin)
        // The sign-rule item opens a web page titled with the rule string; any other menu item
        // opens the VIP exchange screen.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_signin) {
                val intent= Intent(this,WebActivity::class.java)
                intent.putExtra("PARAM_URL","http://m.appsite.example/app/01.html")
                intent.putExtra("PARAM_TITLE",getString(R.string.sign_rule))
                startActivity(intent)
            } else {
                ExchangeVipActivity.start(this)
            }
            true
        }

        mSoundPlayer = SoundPlayerImpl(this)

        //显示当前日期
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        tv_current_date.text = formatter.format(Date())

        tv_integral.text = "0"
        tv_signed_days.text = getString(R.string.sign_in_total_days, 0)

        // Seven columns so both the weekday header and the date grid lay out one week per row.
        val layoutManagerTop = GridLayoutManager(this, 7)
        val weekAdapter = WeekAdapter(this)
        rv_sign_week.layoutManager = layoutManagerTop
        rv_sign_week.adapter = weekAdapter

        val layoutManager = GridLayoutManager(this, 7)
        // Only the sign tap is wired; the video callback from the adapter does nothing here.
        dateAdapter = DateAdapter(this, object : DateAdapter.Listener {

            override fun onSignClick() {
                signIn()
            }

            override fun onVideoClick() {
            }
        })
        rv_sign_date.layoutManager = layoutManager
        rv_sign_date.adapter = dateAdapter

        //设置item间距
        rv_sign_date.addItemDecoration(
            CommonItemDecoration(
                DensityUtils.dp(this, 11f),
                DensityUtils.dp(this, 2f),
                DensityUtils.dp(this, 7f),
                DensityUtils.dp(this, 4f),
                DensityUtils.dp(this, 7f),
                DensityUtils.dp(this, 4f)
            )
        )

        tv_signin.onClick {
            // A tap before data has loaded still calls signIn, which then returns at once because
            // signDateDto is null.
            if (signDateDto == null || !signDateDto!!.hadSign) {
                signIn()
            } else {
                ToastUtils.showToast("今日签到已完成")
            }
        }
        tv_five_star.onClick {
            // The rating screen opens when data is missing or fiveStar is true, matching the
            // default visibility set in showData.
            if (signDateDto == null || signDateDto!!.fiveStar) {
                FiveStarActivity.start(this)
            }
        }
        tv_look_video.onClick {
            showRewardAd()
        }
        mPresenter.loadData()
    }

    /**
     * Checks run in order: feature switch, remaining daily videos, then login; only after all pass
     * is the loading indicator shown and the ad requested.
     */
    private fun showRewardAd() {
        if (!AppConfigManager.isSignRewardOpen()) {
            return
        }
        if (UserManager.getRewardVideoLeft() <= 0) {
            ToastUtils.showToast("今日激励视频任务已完成")
            return
        }
        if (!UserManager.isLogin()) {
            ToastUtils.showToast("登录后才能领取金币哦～")
            LoginActivity.start(this)
            return
        }
        showLoading("加载中...")
        hadReward = false
        rewardAdView.loadAd(this, "ad_reward", AppConfigManager.getRewardVideoRatio(), object :
            AdListener {
            override fun onDimiss(providerType: String) {
                hideLoading()
            }

            override fun onFailed(errMsg: String?) {
                hideLoading()
                ToastUtils.showError(errMsg ?: "获取奖励视频失败")
            }

            override fun onSuccess(providerType: String) {
                hideLoading()
            }

            override fun onVerify(providerType: String) {
                if (!hadReward) {
                    hadReward = true
                    UserManager.consumeRewardVideo()
                    // The 10 here matches the rewardVideoLeft * 10 shown by showVideoCount.
                    mPresenter.addUserPoints(10)
                }
            }
        })
    }

    /**
     * The label shows the videos left, the points still obtainable at 10 each, and the configured
     * daily count; for example 3 left gives 30 points.
     */
    private fun showVideoCount() {
        val rewardVideoLeft = UserManager.getRewardVideoLeft()
        tv_look_video.isVisible = AppConfigManager.isSignRewardOpen()
        tv_look_video.text = getString(
            R.string.look_video_get_jinbi,
            rewardVideoLeft,
            rewardVideoLeft * 10,
            AppConfigManager.getRewardVideoCount()
        )
    }


    /**
     * Does nothing until showData has stored data; a logged-out user is sent to login instead of
     * signing.
     */
    private fun signIn() {
        signDateDto ?: return

        if (UserManager.isLogin()) {
            if (!signDateDto!!.hadSign) {
                mPresenter.doSign()
            } else {
                // When today is already signed, a hint about videos is shown only if any video
                // rewards remain.
                if (UserManager.getRewardVideoLeft() > 0) {
                    ToastUtils.showToast("观看激励视频也可以得到积分哦～")
                }

            }
        } else {
            ToastUtils.showToast("登录后才可以签到获取金币哦～")
            LoginActivity.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The five-star flag is stored per app version, so the rating task counts as not done
        // again after each version change.
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        val had = MMKV.defaultMMKV()
            .decodeBool("KEY_HAD_FIVE_STAR" + versionName, false)
        if (!had) {
            tv_five_star.text = "五星好评应用获取1200金币(0/1)"
        } else {
            tv_five_star.text = "五星好评应用获取1200金币(1/1)"
        }
        // Runs on every resume so the tip and video count reflect a login or ad reward that
        // happened on another screen.
        if (!UserManager.isLogin()) {
            tv_sign_tip.text = "您还没有登录哦～"
        } else {
            if (signDateDto != null) {
                if (signDateDto!!.hadSign) {
                    tv_sign_tip.text = ""
                } else {
                    tv_sign_tip.text = "连续签到有奖励哟～"
                }
            } else {
                tv_sign_tip.text = "连续签到有奖励哟～"
            }
        }
        showVideoCount()
    }

    override fun showData(dateDto: SignDateDto) {

        this.signDateDto = dateDto

        // days is the current streak and current is today's index; preceding entries are marked
        // signed to draw the streak.
        if (dateDto.days > 0) {
            // If today is already signed it counts toward days, so only days - 1 earlier entries
            // are marked; for example current 4, days 3 marks indexes 3 and 2, while an unsigned
            // today marks 3, 2 and 1.
            if (dateDto.signDayDtos[dateDto.current].status == 1) {
                for (i in 1 until dateDto.days) {
                    // Streak days that would fall before the first shown entry are skipped rather
                    // than indexing below zero.
                    if (signDateDto!!.current - i >= 0)
                        signDateDto!!.signDayDtos[signDateDto!!.current - i].status = 1
                }
            } else {
                for (i in 1..dateDto.days) {
                    if (signDateDto!!.current - i >= 0)
                        signDateDto!!.signDayDtos[signDateDto!!.current - i].status = 1
                }
            }
        }

        dateAdapter?.let {
            // The adapter receives the same list, so later status changes on signDateDto are also
            // seen by the adapter.
            it.signDayDtos = dateDto.signDayDtos
            it.current = dateDto.current
            it.notifyDataSetChanged()
        }
        tv_integral.text = dateDto.usable.toString()
        tv_signed_days.text = getString(R.string.sign_in_total_days, dateDto.total)

        tv_five_star.isVisible = signDateDto?.fiveStar ?: true
        if (dateDto.hadSign) {
            tv_sign_tip.text = ""
            tv_signin.text = "签到获取金币(1/1)"
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun signSuccess(todayDto: SignTodayDto) {
        addPoints(todayDto)
        tv_signed_days.text = getString(R.string.sign_in_total_days, todayDto.total)
        tv_signin.text = "签到获取金币(1/1)"
        // Requires signDateDto from showData; addPoints has already set this status through the
        // same shared list, and this line adds the adapter refresh.
        dateAdapter!!.signDayDtos[signDateDto!!.current].status = 1
        dateAdapter!!.notifyDataSetChanged()
        tv_sign_tip.text = ""
        mSoundPlayer!!.playSound(4)
        ToastUtils.showToastWithDuration("点击看视频可以继续获取金币哦", 1)
    }

    @EventCode(code = 70001)
    fun addPoints(todayDto: SignTodayDto) {
        signDateDto!!.hadSign = true
        signDateDto!!.total = todayDto.total
        signDateDto!!.usable = todayDto.points
        signDateDto!!.days = todayDto.days
        signDateDto!!.signDayDtos[signDateDto!!.current].status = 1
        MMKV.defaultMMKV().encode(
            "KEY_APP_SIGN_DATA" + UserManager.getUserId(),
            JsonUtils.toJson(signDateDto)
        )
        tv_integral.text = todayDto.points.toString()
    }

    @EventCode(code = 70002)
    fun exchangeSuccess() {
        mPresenter.loadData()
    }

    override fun getDataError() {
        ToastUtils.showError("获取数据失败")
    }

    override fun getVideoPointsSuccess(todayDto: SignTodayDto) {
        // Only the usable points change (cached as addPoints does); today stays unsigned. The
        // remaining video count is refreshed afterwards since consumeRewardVideo ran in onVerify.
        signDateDto?.let {
            it.usable = todayDto.points
            MMKV.defaultMMKV().encode("KEY_APP_SIGN_DATA" + UserManager.getUserId(), JsonUtils.toJson(it))
        }
        tv_integral.text = todayDto.points.toString()
        mSoundPlayer!!.playSound(4)
        ToastUtils.showSuccess("金币已到账")
        showVideoCount()
    }

    override fun showError(msg: String?) {
        if (msg != null) {
            ToastUtils.showError(msg)
        }
    }

    override fun signError() {
        ToastUtils.showError("签到失败")
    }

    @EventCode(code = 30002)
    fun loginSuccess() {
        mPresenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and detaching here stop event and presenter callbacks from touching views
        // after the screen is gone; pending handler messages are also dropped.
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserSignActivity::class.java))
        }
    }

}
