/*
 * Shows a hot-start ad full screen and then closes itself. start() passes a type extra, and
 * onCreate reads it. When ads are not allowed or the user is VIP, onCreate finishes straight away.
 * Otherwise type 0 loads a splash ad and type 1 loads a full-screen video ad, each with a ratio
 * list from config or a default. The activity finishes when the ad is dismissed or fails, swallows
 * Back and Home while open, and also closes on resume once the user is VIP.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.gaocang.android.ads.views.FullVideoAdView
import com.gaocang.android.ads.views.SplashAdView
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import app.util.AppConfigManager
import app.util.UserManager
import com.gaocang.android.ads.AdListener

class AdActivity : BaseActivity() {

    companion object {

        private const val PARAM_TYPE = "PARAM_TYPE"

        /**
         * 跳转
         *
         * @param activity activity
         */
        fun start(activity: Activity, type: Int = 0) {
            // The type extra picks the ad: 0 (the default) for the splash ad and 1 for the
            // full-screen video ad; any other value makes onCreate finish at once.
            val intent = Intent(activity, AdActivity::class.java)
            intent.putExtra(PARAM_TYPE, type)
            activity.startActivity(intent)
        }
    }

    /**
     * Read once in onCreate and defaults to 0 when the intent has no such extra.
     */
    private var type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra(PARAM_TYPE, 0)
        // Checked before any view lookup, so no ad view is loaded when ads are disallowed or the
        // user is VIP.
        if (!AppConfigManager.isAdAllowed() || UserManager.isVipUser()) {
            gotoNext()
            return
        }

        if (type == 0 && AppConfigManager.isHotSplashOpen()) {

            // 热启动开屏广告
            val splashAd = findViewById<SplashAdView>(R.id.splashAd)
            // Falls back to a fixed four-element list when config has none; buildRatioMap turns
            // the list into the map loadAd takes.
            val ratios =
                AppConfigManager.configDto?.hotSplashRatio ?: listOf(1, 0, 1, 1)
            splashAd.loadAd(this, "ad_hot_splash", AppConfigManager.buildRatioMap(ratios),
                object : AdListener {
                    // Dismissal and failure both end in finish, so the screen closes whether or
                    // not the ad was shown.
                    override fun onDimiss(providerType: String) {
                        finish()
                    }

                    override fun onFailed(error: String?) {
                        gotoNext()
                    }

                    // Success does nothing; the screen stays until the ad reports dismissal.
                    override fun onSuccess(providerType: String) {
                    }
                })
        } else if (type == 1 && AppConfigManager.isHotVideoOpen()) {
            // 热启动全屏视频广告
            val fullVideoAd = findViewById<FullVideoAdView>(R.id.fullVideoAd)
            // The video default differs from the splash default: all four entries are 1.
            val ratios =
                AppConfigManager.configDto?.hotVideoRatio ?: listOf(1, 1, 1, 1)
            fullVideoAd.loadAd(this, "ad_full_video", AppConfigManager.buildRatioMap(ratios),
                object : AdListener {

                    override fun onDimiss(providerType: String) {
                        finish()
                    }

                    override fun onFailed(error: String?) {
                        gotoNext()
                    }

                    override fun onSuccess(providerType: String) {
                    }
                })
        } else {
            // Also reached when the switch for the requested type is off in config.
            gotoNext()
        }
    }

    /**
     * Only finishes; every skip and failure branch calls it, so changing it changes all of them.
     */
    private fun gotoNext() {
        finish()
    }

    override fun layoutId() = com.fjg.android.scan.R.layout.activity_splash

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Returning true consumes Back and Home, so the user cannot leave before an ad callback
        // finishes the activity; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME
            || keyCode == KeyEvent.KEYCODE_BACK
        ) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the screen closes if the user has become VIP by then.
        if (UserManager.isVipUser()) {
            finish()
        }
    }
}
