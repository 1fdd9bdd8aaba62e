/*
 * Runs the startup screen: it records a first-use time, asks for privacy consent, starts the ad
 * SDKs, optionally shows a splash ad, then routes to login or home. onCreate attaches the
 * presenter and requests config. configNext then either opens the consent dialog or goes straight
 * to nextBiz. nextBiz starts each configured ad platform with one shared AdStartDispatcher, whose
 * callback posts message 100 so doActionHasPermissions runs on the main looper. The canJump flag,
 * toggled by onPause, onResume and next, makes a GDT dismissal redirect only while the screen is
 * in the foreground.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.fjg.android.scan.R
import com.gaocang.android.ads.views.SplashAdView
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.SplashContract
import com.taldeto.code.mvp.presenter.SplashPresenter
import com.taldeto.code.ui.dialog.UserPricyConfirmDialogFragment
import com.kwad.sdk.api.KsAdSDK
import com.qq.e.comm.managers.GDTAdSdk
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.gaocang.android.ads.AdListener
import app.ad.AdPlatform
import adsdk.core.AdSettings
import ads.core.setup.GdtAdListener
import ads.core.setup.KsAdListener
import ads.core.setup.TtAdListener
import ads.core.setup.TtStartListener
import ads.ttm.TtStartConfig
import ads.platform.base.callback.AdStartCallback
import ads.platform.csj.TtAdConfig
import ads.platform.gdt.GdtAdConfig
import ads.platform.ks.KsAdHolder
import app.AdStartDispatcher

class SplashActivity : BaseActivity(), SplashContract.View, UserPricyConfirmDialogFragment.ConfirmListener {
    override fun configNext() {
        showAgreeAndPricacyDialog()
    }



    /**
     * Attached in onCreate and detached in onDestroy.
     */
    private val mPresenter : SplashContract.Presenter by lazy {
        SplashPresenter()
    }

    /**
     * Read once from PARAM_SCAN_TYPE and defaulting to 0 when the extra or the intent is missing;
     * redirectTo sends 1 and 2 to HomeActivity with that type.
     */
    private val mType by lazy {
        intent?.getIntExtra(PARAM_SCAN_TYPE, 0) ?: 0
    }

    companion object {
        private const val PARAM_SCAN_TYPE = "PARAM_SCAN_TYPE"

        fun start(activity: Activity, scanType: Int = 0) {
            val intent = Intent(activity, SplashActivity::class.java)
            intent.putExtra(PARAM_SCAN_TYPE, scanType)

            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Runs before requestConfig so the timestamp that nextBiz compares against already exists.
        initRegistTime()
        mPresenter.requestConfig()
    }

    private fun initRegistTime() {
        // The stored value comes from elapsedRealtime (milliseconds since boot), the same clock
        // nextBiz subtracts it from.
        val getTime = MMKV.defaultMMKV().decodeLong("key_user_agreement_time", 0)
        if (getTime <= 0) {
            //只在第一次记录使用时间
            MMKV.defaultMMKV().encode("key_user_agreement_time", SystemClock.elapsedRealtime())
        }
    }

    override fun onDestroy() {
        // Drops any pending message 100 so doActionHasPermissions cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Message 100 is the only handled case. It moves the ad-start callback onto the main thread
     * before showing the splash ad.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            100 -> {
                requestPermissions()
            }
        }
        true
    }


    //同意授权
    override fun onGrantClick1() {
        //用户同意协议
        MMKV.defaultMMKV().encode("key_user_agreement" + AppConfigManager.privacyVersion, true)
        //初始化sdk
        initSDK()
        // The consent key includes privacyVersion, so a new privacy version stores under a new key
        // and the dialog appears again.
        nextBiz()
    }

    //不同意授权
    override fun onQuitClick() {
        ToastUtils.showMessage(getString(R.string.splash_toast_disagree))
        finish()
    }

    /**
     * Keeps initAds to one call per activity instance even if consent is granted again.
     */
    private var hadInit = false
    private fun initSDK() {
        if (!hadInit) {
            hadInit = true
            MyApp.provider.get().initAds()
        }
    }

    private fun showAgreeAndPricacyDialog() {
        val agreeService = MMKV.defaultMMKV().decodeBool("key_user_agreement" + AppConfigManager.privacyVersion,false)
        if (!agreeService) {
            val userPricyConfirmDialogFragment = UserPricyConfirmDialogFragment()
            // Not cancelable, so the dialog closes only through onGrantClick1 or onQuitClick.
            userPricyConfirmDialogFragment.isCancelable = false
            userPricyConfirmDialogFragment.show(supportFragmentManager,"user-pricy")
        } else {
            nextBiz()
        }
    }

    private fun nextBiz() {
        // When permissions are needed, SDK start is skipped and the splash flow runs directly.
        if (AdSettings.needsPermissions) {
            requestPermissions()
            return
        }
        val app = MyApp.provider.get()
        val callback = object : AdStartCallback {
            override fun callback(needWait: Boolean) {
                //通过handler在主线程请求权限
                handler.sendEmptyMessage( 100)
            }
        }
        when {
            // Ads start when enabled, or once the deadline has passed even if they are disabled.
            AppConfigManager.isAdEnabled() || !AppConfigManager.isBeforeDeadline() -> {
                // Elvis binds tighter than ==, so with configDto null the channel is compared to
                // "huawei", and forceHWAd defaults to false, which applies the install-age wait.
                if (AppConfigManager.configDto?.forceAdChannel ?: "huawei" == app.channel
                    && !(AppConfigManager.configDto?.forceHWAd ?: false)) {
                    val startTime = MMKV.defaultMMKV().decodeLong("key_user_agreement_time", 0)
                    if (startTime <= 0) {
                        //第一次不展示广告
                        callback.callback(true)
                        return
                    }
                    val currentTime = SystemClock.elapsedRealtime()

                    // The default limit is 2*24*3600 = 172800 seconds, or 172,800,000 ms. If the
                    // first use was recorded 100,000,000 ms earlier, ads are skipped and the flow
                    // continues at once.
                    if ((currentTime - startTime) < (AppConfigManager.configDto?.hwAdLimitTime ?: 2*24*3600L) * 1000) {
                        //用户安装小于2天不展示广告
                        callback.callback(true)
                        return
                    }
                }
                //华为渠道超过48小时才打开
                val list = AdStartDispatcher(callback)
                // A HashSet removes duplicate entries from AdSettings.platforms, so each SDK is
                // started at most once.
                val platforms = hashSetOf<AdPlatform>()
                platforms.addAll(AdSettings.platforms)
                platforms.forEach {
                    when (it) {
                        // Every platform listener wraps the same dispatcher, and that dispatcher
                        // holds the single callback that posts message 100.
                        AdPlatform.GDT -> GDTAdSdk.start(GdtAdConfig(GdtAdListener(list)))
                        AdPlatform.CSJ -> TTAdSdk.start(TtAdConfig(TtAdListener(list)))
                        AdPlatform.KS -> {
                            KsAdHolder.listener = KsAdListener(list)
                            KsAdSDK.start()
                        }
                        AdPlatform.TTM -> TTAdSdk.start(TtStartConfig(TtStartListener(list)))
                        else -> {}
                    }
                }
            }
            else -> {
                //无广告
                callback.callback(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks the screen as in the background so a GDT dismissal defers the redirect.
        canJump = false
    }
    private var clickUrl = false
    override fun onResume() {
        super.onResume()
        // Re-checks consent when clickUrl was set before the screen came back.
        if(clickUrl){
            clickUrl = false
            showAgreeAndPricacyDialog()
        }
        // Trace: GDT dismisses while paused, and next sees canJump false and sets it to true. On
        // return this check sees true and redirects. On first resume canJump starts false, so
        // nothing happens.
        if (canJump) {
            next()
        }
        canJump = true
    }

    private fun next() {
        if (canJump) {
            redirectTo()
        } else {
            canJump = true
        }
    }

    private var canJump = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //防击退
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun gotoNext() {
        redirectTo()
    }

    private fun requestPermissions() {
        doActionHasPermissions()
    }

    override fun doActionHasPermissions(s : Int?) {
        Log.e("Google","thread name = ${Thread.currentThread().name}")
        // adAllow needs the app not unlocked, no pending login and ads allowed. Being unlocked
        // alone is enough to open the splash. Otherwise openSplash from config applies and
        // defaults to true.
        val adAllow = !AppConfigManager.unlocked && !UserManager.needsLogin() && AppConfigManager.isAdAllowed()
        val openSplash = AppConfigManager.unlocked || (adAllow && (AppConfigManager.configDto?.openSplash ?: true))
        if (openSplash) {
            // Logs request_splash with success "1", then shows slot "ad_splash" using ratios from
            // splashRatio, or listOf(1,0,1,1) when unset.
            val mutableMap = mutableMapOf<String,Any?>()
            mutableMap["success"] = "1"
            MobclickAgent.onEventObject(MyApp.provider.context,"request_splash",mutableMap)
            //展示splash
            findViewById<SplashAdView>(com.taldeto.code.R.id.splashAd).show(this, "ad_splash",
                AppConfigManager.buildRatioMap(AppConfigManager.configDto?.splashRatio ?: listOf(1,0,1,1)),
                object : AdListener {
                    override fun onDimiss(providerType: String) {
                        Log.d("Google","$providerType splash dimiss")
                        val mutableMap = mutableMapOf<String,Any?>()
                        mutableMap["error"] = providerType
                        MobclickAgent.onEventObject(MyApp.provider.context,"dimiss_splash",mutableMap)
                        // Only GDT goes through next, so its redirect waits for the foreground.
                        // Other providers redirect at once.
                        if (providerType == "gdt") {
                            next()
                        } else {
                            redirectTo()
                        }
                    }
                    override fun onFailed(error: String?) {
                        Log.d("Google","splash fail")
                        val mutableMap = mutableMapOf<String, Any?>()
                        mutableMap["error"] = error ?: "1"
                        MobclickAgent.onEventObject(MyApp.provider.context, "failed_splash", mutableMap)
                        // Any load failure moves straight on to routing.
                        gotoNext()
                    }
                    // Only records the event. Navigation waits for onDimiss or onFailed.
                    override fun onSuccess(providerType: String) {
                        val mutableMap = mutableMapOf<String, Any?>()
                        mutableMap["success"] = providerType
                        MobclickAgent.onEventObject(MyApp.provider.context, "success_splash", mutableMap)
                        Log.d("Google","$providerType splash success")
                    }
                })
        } else {
            // Logs request_splash with error "1" and routes without an ad.
            val mutableMap = mutableMapOf<String,Any?>()
            mutableMap["error"] = "1"
            MobclickAgent.onEventObject(MyApp.provider.context,"request_splash",mutableMap)
            gotoNext()
        }
    }

    fun redirectTo() {
        // Example: mType 0, ads off, logged out and deadline passed lead to LoginActivity. mType 1
        // or 2 always reaches HomeActivity with that type.
        if (!AppConfigManager.isAdOpen() && !UserManager.isLoggedIn() && !AppConfigManager.isBeforeDeadline() && mType != 1 && mType != 2){
            LoginActivity.start(this, true)
        } else if (mType == 2){
            HomeActivity.start(this, 2)
        } else if (mType == 1){
            HomeActivity.start(this, 1)
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        // Removes the splash from the back stack whichever branch ran.
        finish()
    }

}
