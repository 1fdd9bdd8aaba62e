/*
 * Builds the account page: a profile header, a promotional banner, a list of feature entries that
 * open other screens, a trash-count badge, a sync prompt and a native ad slot. onCreateView
 * registers with EventBus and attaches the presenter, onViewCreated builds the banner and list
 * adapters and wires the click handlers, and onResume then reads the current config and user state
 * to set visibility and refresh the list. The presenter reports back through showTrashCount and
 * showSyncTip. EventBus codes 30002, 30003 and 30004 trigger the same refresh paths when login,
 * logout or sync happen elsewhere.
 */
package com.taldeto.code.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.base.BaseFragment
import com.taldeto.code.data.BannerBean
import com.taldeto.code.data.MimeItem
import com.taldeto.code.mvp.MimeContract
import com.taldeto.code.ui.activity.AboutActivity
import com.taldeto.code.ui.activity.ChildAccountActivity
import com.taldeto.code.ui.activity.FeedbackActivity
import com.taldeto.code.ui.activity.HelpCenterActivity
import com.taldeto.code.ui.activity.LoginActivity
import com.taldeto.code.ui.activity.PayAccountActivity
import com.taldeto.code.ui.activity.PayVipActivity
import com.taldeto.code.ui.activity.PhotoManagerActivity
import com.taldeto.code.ui.activity.ScanSettingActivity
import com.taldeto.code.ui.activity.SyncDataActivity
import com.taldeto.code.ui.activity.TrashActivity
import com.taldeto.code.ui.activity.UserCenterActivity
import com.taldeto.code.ui.activity.UserSignActivity
import com.taldeto.code.ui.adapter.ImageAdapter
import com.taldeto.code.ui.adapter.MimeItemAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner
import com.youth.banner.indicator.RoundLinesIndicator
import app.ext.adContext
import app.ext.onClick
import app.ext.setLinearLayout
import com.gaocang.android.ads.AdListener
import ads.config.AdConfig2
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import kotlinx.android.synthetic.main.fragment_mime.*
import kotlin.properties.Delegates

class MimeFragment : BaseFragment(), MimeContract.View {

    /**
     * The presenter is created on first access, which is the attachView call in onCreateView.
     */
    private val mPresenter: MimeContract.Presenter by lazy(MimePresenterFactory)
    /**
     * Holds the same adapter as mimeItemAdapter, but is nullable so event callbacks that arrive
     * before onViewCreated skip it instead of failing.
     */
    private var mAdapter: MimeItemAdapter? = null

    /**
     * Also called from onResume for logged-in users, so it both handles the login event and
     * refreshes the page on each resume.
     */
    @EventCode(code = 30002)
    fun loginSuccess() {
        tv_user_name.text = UserManager.getNickName()
        tv_user_comment.text = UserManager.getComment()
        val url = UserManager.getAvatarUrl()
        if (url.isNullOrBlank()) {
            iv_head.setImageResource(R.mipmap.ic_me_head)
        } else {
            // Converts 90 dp to pixels and rounds to the nearest pixel; at density 3.0 this gives
            // 90*3+0.5 = 270.5, which becomes 270.
            val fixSize = (90f * activity!!.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
            Glide.with(this).load(url).override(fixSize, fixSize).centerCrop().into(iv_head)
        }
        nativeAdView.visibility = if (UserManager.isVip()) View.GONE else View.VISIBLE
        // The entry list is rebuilt because initSetItems depends on account type and config, which
        // can change with the logged-in user.
        mAdapter?.g(initSetItems())
        mAdapter?.notifyDataSetChanged()
        // Asks the presenter to recount local data, and the result returns through showSyncTip.
        mPresenter.countUnLoginData()
    }

    @EventCode(code = 30003)
    fun logout() {
        tv_user_name.text = getString(R.string.pls_first_login)
        tv_user_comment.text = UserManager.getComment()
        iv_head.setImageResource(R.mipmap.ic_me_head)
        mAdapter?.g(initSetItems())
        mAdapter?.notifyDataSetChanged()
        // There is no user after logout, so the sync prompt is hidden directly instead of being
        // recounted.
        showSyncTip(false)
    }

    override fun onResume() {
        super.onResume()
        // The VIP bar shows only when VIP is enabled and a user exists whose vipTime, with null
        // counted as 0, is below 259200000. With no current user, let yields null, the comparison
        // with true fails, and the bar is hidden.
        ll_payvip.visibility = if (AppConfigManager.isVipOpen() && UserManager.currentUser?.let { (it.vipTime ?: 0L) < 259200000L } == true) View.VISIBLE else View.GONE
        banner.visibility = if (!AppConfigManager.isVipOpen() && "vivo" != MyApp.getInstance().getChannel()) View.GONE else View.VISIBLE
        // Banner data is chosen in order. If VIP is off, the "vivo" channel gets getMIMEData and
        // every other channel gets getMIMEData2. Otherwise, a user who is not an account VIP gets
        // getMIMEData3 if isVip is true and getMIMEData if not. An account VIP gets getMIMEData2.
        imageAdapter.setDatas(when {
            !AppConfigManager.isVipOpen() -> if ("vivo" == MyApp.getInstance().getChannel()) BannerBean.getMIMEData() else BannerBean.getMIMEData2()
            !UserManager.isAccountVip() -> if (UserManager.isVip()) BannerBean.getMIMEData3() else BannerBean.getMIMEData()
            else -> BannerBean.getMIMEData2()
        })
        ll_jifen.visibility = if (AppConfigManager.getConfigDto()?.openSignin == true) View.VISIBLE else View.GONE
        requestAd()
        mPresenter.countTrashs()
        // The login and logout handlers double as the resume refresh, so header, list and ad
        // visibility always match the current user.
        if (UserManager.isLogin()) loginSuccess() else logout()
        mimeItemAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId() = R.layout.fragment_mime

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with unregistration in onDestroyView, and attachView is
        // paired with detachView there.
        EventBus.getDefault().register(this)
        mPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Delegates.notNull throws if these are read before onViewCreated assigns them. onResume runs
     * later, so its reads are already set.
     */
    private var mimeItemAdapter: MimeItemAdapter by Delegates.notNull()
    private var imageAdapter: ImageAdapter by Delegates.notNull()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageAdapter = ImageAdapter(BannerBean.getMIMEData())
        val banner = banner as Banner<BannerBean, ImageAdapter>
        banner.addBannerLifecycleObserver(activity)
        banner.setBannerRound(10f)
        banner.setLoopTime(3000)
        banner.setIndicator(RoundLinesIndicator(activity))
        banner.setAdapter(imageAdapter)
        // Clicks are routed by each banner item's index: 0 opens the VIP purchase screen, 1 opens
        // the account purchase screen, and any other index does nothing.
        banner.setOnBannerListener { data, position -> if (data.index == 0) startActivity(Intent(activity, PayVipActivity::class.java)) else if (data.index == 1) startActivity(Intent(activity, PayAccountActivity::class.java)) }
        recyclerView.setLinearLayout()
        mimeItemAdapter = MimeItemAdapter(context!!, initSetItems())
        mAdapter = mimeItemAdapter
        // Each branch matches the id given to an entry in initSetItems, not its position in the
        // list, so conditional entries can be left out without shifting the mapping.
        mimeItemAdapter.setOnItemClickListener { v, data, position ->
            when (data.id) {
                0 -> startActivity(Intent(activity, HelpCenterActivity::class.java))
                1 -> FeedbackActivity.start(activity!!)
                2 -> try {
                    // The market intent fails when no app handles the market scheme, and the catch
                    // then shows an error toast.
                    val uri: Uri = Uri.parse("market://details?id=" + activity!!.packageName)
                    activity!!.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Exception) {
                    ToastUtils.showError("您的手机没有安装Android应用市场")
                    e.printStackTrace()
                }
                3 -> startActivity(Intent(activity, ScanSettingActivity::class.java))
                4 -> startActivity(Intent(activity, AboutActivity::class.java))
                5 -> startActivity(Intent(activity, ChildAccountActivity::class.java))
                6 -> try {
                    val share = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, "全网最快的扫码软件<扫一扫>！\r\nm.qrtool.example/scan/")
                        type = "text/plain"
                    }
                    startActivity(Intent.createChooser(share, "分享给朋友"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                7 -> try {
                    (activity as BaseActivity).doCopy("scantoolhub")
                    ToastUtils.showSuccess("复制成功，去微信公众号搜索添加")
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showError("微信公众号搜索scantoolhub添加")
                }
                8 -> TrashActivity.start(requireActivity())
                9 -> PhotoManagerActivity.start(requireActivity())
            }
        }
        recyclerView.adapter = mimeItemAdapter

        //用户信息点击
        rl_user.onClick {
            if (UserManager.isLogin()) startActivity(Intent(activity, UserCenterActivity::class.java))
            else startActivity(Intent(activity, LoginActivity::class.java))
        }
        ll_payvip.onClick { PayVipActivity.start(requireActivity()) }
        iv_head.onClick {
            if (UserManager.isLogin()) startActivity(Intent(activity, UserCenterActivity::class.java))
            else startActivity(Intent(activity, LoginActivity::class.java))
        }
        ll_sync_unlogin.onClick { SyncDataActivity.start(activity!!) }

        ll_jifen.onClick { UserSignActivity.start(activity!!) }

        ll_tip.onClick {
            FeedbackActivity.start(activity!!)
        }
        // The stored value comes from SystemClock.elapsedRealtime, and the key defaults to 0. The
        // tip stays visible for 24 hours (86,400,000 ms) after that time was saved. With no saved
        // value, space equals the device uptime, so the tip is hidden once uptime passes a day.
        val last = MMKV.defaultMMKV().decodeLong("KEY_TIP_NOTE_TIME", 0L)
        val space = SystemClock.elapsedRealtime() - last
        if (space > 1000 * 60 * 60 * 24) {
            ll_tip.visibility = View.GONE
        } else {
            ll_tip.visibility = View.VISIBLE
            // Selecting the TextView lets a marquee-style text scroll, which it needs to animate.
            tv_tip.isSelected = true
        }
        // Starts the repeating icon animation loop, which keeps going until onDestroy clears the
        // handler.
        shakeJF()
        initNativeAd()
    }

    /**
     * Entries appear in display order, and the trash entry (id 8) is always first, which
     * showTrashCount relies on. Child accounts (id 5) appear only for a main account with that
     * feature on, and help (id 0) appears only when VIP is enabled.
     */
    private fun initSetItems(): MutableList<MimeItem> {
        return mutableListOf<MimeItem>().apply {
            add(MimeItem(getString(R.string.record_trash), R.mipmap.ic_trash, 8))
            if (UserManager.isMainAccount() && AppConfigManager.isChildAccountOpen()) {
                add(MimeItem(getString(R.string.child_account_manager), R.mipmap.ic_mime_accounts, 5))
            }
            add(MimeItem(getString(R.string.image_manager), R.mipmap.ic_mime_photo, 9))
            if (AppConfigManager.isVipOpen()) {
                add(MimeItem(getString(R.string.helper_center), R.mipmap.ic_mime_help, 0))
            }
            add(MimeItem(getString(R.string.recommend_people), R.mipmap.ic_mime_recommend, 6))
            add(MimeItem(getString(R.string.wx_services), R.mipmap.ic_mime_wechat, 7, "scantoolhub"))
            add(MimeItem(getString(R.string.ques_feedback), R.mipmap.ic_mime_kefu, 1))
            add(MimeItem(getString(R.string.five_star_app), R.mipmap.ic_app_good, 2))
            add(MimeItem(getString(R.string.app_setting), R.mipmap.ic_mime_setting, 3))
            add(MimeItem(getString(R.string.about_app), R.mipmap.ic_mime_about, 4))
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending shakeJF callback so the loop stops posting after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun shakeJF() {
        // The safe call skips the animation when the view is absent, but the next run is still
        // scheduled below.
        iv_jifen?.apply {
            if (visibility != View.GONE) {
                val scaleAnimation = ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f)
                // Rotates the icon between -3 and 3 degrees around its center. With REVERSE and
                // repeatCount 10 it plays 11 swings of 180 ms, about 1980 ms, while the scale
                // lasts 1800 ms.
                val rotateAnimation = RotateAnimation(-3f, 3f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                scaleAnimation.duration = 1800
                rotateAnimation.run {
                    duration = 180
                    repeatMode = Animation.REVERSE
                    repeatCount = 10
                }
                // false lets each child animation keep its own timing instead of sharing one
                // interpolator.
                val set = AnimationSet(false)
                set.run {
                    addAnimation(scaleAnimation)
                    addAnimation(rotateAnimation)
                }
                startAnimation(set)
            }
        }
        // Reposts itself every 1900 ms whether or not the icon is visible, so a later visibility
        // change is picked up on the next run.
        handler.postDelayed({ shakeJF() }, 1900)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun showTrashCount(count: Int) {
        mAdapter?.apply {
            trashCount = count
            // Position 0 is the trash entry, because initSetItems always adds it first.
            notifyItemChanged(0)
        }
    }

    override fun showSyncTip(show: Boolean) {
        ll_sync_unlogin.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun requestAd() {
        if (AppConfigManager.isMimeNativeOpen()) {
            nativeAdView.visibility = if (UserManager.isVip()) View.GONE else View.VISIBLE
            // Stops after hiding the view, so VIP users never trigger an ad load.
            if (UserManager.isVip()) return
            // AdConfig2 is shared static state, so the context and type must be set before loadAd
            // reads them.
            AdConfig2.context = adContext(activity)
            AdConfig2.type = 0
            nativeAdView.loadAd()
        } else {
            nativeAdView.visibility = View.GONE
        }
    }

    private fun initNativeAd() {
        if (AppConfigManager.isMimeNativeOpen()) {
            // When the config has no mimeNativeRatio, the ratio list listOf(1, 1, 0, 1) is passed
            // to buildRatioMap.
            nativeAdView.setup(activity!!, "ad_native_mime", AppConfigManager.buildRatioMap(AppConfigManager.getConfigDto()?.mimeNativeRatio ?: listOf(1, 1, 0, 1)), false, object : AdListener {
                override fun onSuccess(providerType: String) {}

                override fun onDimiss(providerType: String) {
                    try {
                        // Closing the ad offers the VIP dialog. Failures, such as a detached
                        // activity, are caught and only logged.
                        ToVipDialog(activity!!, true).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailed(message: String) {}
            })
        }
    }

    /**
     * After a sync finishes, the count is reloaded so the sync prompt can hide once nothing is
     * left.
     */
    @EventCode(code = 30004)
    fun syncSuccess() {
        mPresenter.countUnLoginData()
    }

}
