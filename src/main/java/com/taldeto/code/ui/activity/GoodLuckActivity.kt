/*
 * Runs a daily prize turntable: tapping the node spins it to a randomly weighted slot, and the
 * slot decides whether points are added, the screen closes, or the day's spin is just recorded.
 * Whether today's spin has been used and how many video rewards are left are loaded by the
 * presenter and returned through showLuckyAndCount. Adding points needs a logged-in user.
 * Otherwise the slot is kept in rewardIndex and the login screen is opened, and loginSuccess,
 * reached through the EventBus registered in onCreate, finishes the award. uploadSuccess then
 * clears the pending slot, records the spin and refreshes the description.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.GoodLuckContract
import com.taldeto.code.mvp.presenter.GoodLuckPresenter
import com.taldeto.code.net.dto.SignTodayDto
import com.taldeto.code.ui.view.lucky.ITurntableListener
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import app.scan.adapter.ScanMarqueeFactory
import app.util.SessionKeys
import app.util.SoundPoolPlayer
import app.util.SoundPlayer
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import app.ext.gone
import app.ext.onClick
import app.ext.visible
import kotlinx.android.synthetic.main.activity_good_luck.*

class GoodLuckActivity : BaseActivity(), GoodLuckContract.View {
    // When set, it allows one extra spin after today's spin, drawn from the second weighted pool;
    // the click handler clears it again.
    private var hadReward = false

    private var needRewardPoints = false

    private var mSoundPlayer: SoundPlayer? = null

    internal val mPresenter: GoodLuckContract.Presenter by lazy { GoodLuckPresenter() }
    internal var hadLuck = false
    // Slot waiting for a login before its points can be added; -1 means none is pending.
    internal var rewardIndex = -1
    // Remaining rewarded spins out of 10; showLuckyAndCount stores 10 minus the count it receives.
    internal var canRewardCount = 10
    // Order must match the bitmap list in onCreate, since slot positions index both lists.
    private val LUCK_NAMES = arrayListOf(
            "再来一次",
            "20金币",
            "10元话费",
            "iPhone 12",
            "保温杯",
            "100金币"
    )
    override fun layoutId(): Int {
        return R.layout.activity_good_luck
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        EventBus.getInstance().register(this)
        val bitmaps = arrayListOf<Bitmap>(
                BitmapFactory.decodeResource(resources, R.mipmap.ic_again),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_one_jinbi),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_huafei),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_iphone),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_cup),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_jifen)
        )

        mSoundPlayer = SoundPoolPlayer(this)

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.good_luck)

        mPresenter.loadLuckData(this)
        iv_node.onClick {
            // Today's spin is used and no extra spin has been granted, so the tap is ignored.
            if (hadLuck && !hadReward) {
                return@onClick
            }
            val inhadReward: Boolean
            if (hadReward) {
                inhadReward = true
                hadReward = false
            } else {
                inhadReward = false
            }
            if (!hadLuck) {
                hadLuck = true
                // The key includes today's session key, so the flag applies to one day only.
                MMKV.defaultMMKV().encode("KEY_TODAY_HAD_GOOD_LUCK"+ SessionKeys.today(), true)
            }

            // weighted pools of turntable slots; a rewarded spin draws from the second one
            val indexSource = arrayListOf(0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,1,1,1,1,5)
            // Chances from the first pool: slot 0 in 10 of 20 draws, slot 1 in 9, slot 5 in 1.
            val index = indexSource.random()
            val afterIndexSource = arrayListOf(0,0,1,1,1,1,1,1,1,1,5,5)
            // Chances from the extra-spin pool: slot 0 in 2 of 12 draws, slot 1 in 8, slot 5 in 2.
            val afterIndex = afterIndexSource.random()
            turntable.startRotate(if(inhadReward) afterIndex else index , object : ITurntableListener {
                override fun onStart() {

                }

                override fun onEnd(pos: Int, message: String?) {
                    if (pos != 0) {
                        if(pos == 1 || pos == 5) {//添加积分
                            if(UserManager.isLoggedIn()) {
                                // Slot 1 adds 20 points and slot 5 adds 100, and the slot is
                                // passed along so uploadSuccess can name the prize.
                                mPresenter.addUserPoints(if (pos == 1) 20 else 100, pos)
                            }else {
                                rewardIndex = pos
                                LoginActivity.start(this@GoodLuckActivity)
                            }
                            return
                        }else {//走默认流程
                            if(pos != 0) {
                                // Uses the position as the logged error text when the turntable
                                // gives no message.
                                val error = message ?: pos.toString()
                                MobclickAgent.onEventObject(MyApp.getContext(), "LUCK_ERROR", mutableMapOf<String, Any>("error" to error))
                                finish()
                                return
                            }
                        }
                    }
                    // Only slot 0 reaches this point; it records the spin and shows a try-again
                    // toast.
                    hadLuck = true
                    mPresenter.updateLuckyData(this@GoodLuckActivity, hadLuck, canRewardCount)
                    showDesc()
                    ToastUtils.showShort("再接再厉，下次一定中奖")
                }

            })

        }
        // Six slots, each with an image and a name.
        turntable.setDatas(bitmaps.size, LUCK_NAMES, bitmaps)
        val mColors: ArrayList<Int> = arrayListOf(
                Color.parseColor("#ffffff"),
                Color.parseColor("#ff8584")
        )
        turntable.setBackColor(mColors)
        val luckyDatas = initLuckData()
        val marqueeFactory = ScanMarqueeFactory(this);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();
        marqueeView.setInterval(2500);
        marqueeFactory.setData(luckyDatas);
        showDesc()
    }

    private fun initLuckData(): List<String> {
        val mappers = arrayListOf(
              "获得 10元话费",
              "获得 20金币",
              "获得 100金币",
              "获得 20金币",
              "获得 保温杯",
              "获得 100金币",
              "获得 20金币",
              "获得 100金币",
              "获得 10元话费",
              "获得 保温杯",
              "获得 100金币",
              "获得 20金币",
              "获得 100金币",
              "获得 20金币",
              "获得 保温杯"
        )
        val datas = arrayListOf<String>()
        // Each of the 200 marquee lines is "1", one digit from the list, six asterisks, two random
        // digits, a space and a random entry from mappers.
        repeat(200) {
            datas.add("1${arrayListOf(3,5,6,7,8,9).random()}******${
                (0 until 10).random()}${
                (0 until 10).random()} ${mappers.random()}")
        }
        return datas
    }


    internal fun showDesc() {
        if (hadLuck) {
            tv_reward_desc.gone()
            ll_reward.visible()
            // Shows 10 − canRewardCount, which gives back the count passed to showLuckyAndCount;
            // for example, a count of 3 stores 7 and shows 3.
            tv_look_video.text = getString(R.string.look_video_count, 10 - canRewardCount)
        } else {
            tv_reward_desc.visible()
            ll_reward.gone()
        }
    }

    @EventCode(code = 30002)
    fun loginSuccess() {
        // Runs only when a prize was waiting for a login, and uses the same 20-or-100 rule as the
        // spin handler.
        if(rewardIndex != -1) {
            mPresenter.addUserPoints(if(rewardIndex == 1) 20 else 100, rewardIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getInstance().unregister(this)
    }

    override fun showError(errorMsg: String?) {
        errorMsg?.let {
            ToastUtils.show(it)
        }
    }

    override fun showLuckyAndCount(hadLuck: Boolean, count: Int) {
        this.hadLuck = hadLuck
        canRewardCount = 10 - count
        showDesc()
    }

    override fun uploadSuccess(index: Int, todayDto: SignTodayDto) {
        EventBus.getInstance().post(70001, todayDto);
        // Clearing the pending slot stops a later login event from adding the same points again.
        rewardIndex = -1
        mSoundPlayer!!.play(4)
        // index is looked up in LUCK_NAMES, so slots 1 and 5 name the 20 and 100 prizes.
        ToastUtils.showLong("您中奖了，获取${LUCK_NAMES[index]}奖品")
        if (!hadLuck) {
            hadLuck = true
            mPresenter.updateLuckyData(this, hadLuck, canRewardCount)
        }
        showDesc()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoodLuckActivity::class.java))
        }
    }
}
