/*
 * Shows a waiting screen while rows are exported to a file. `start` puts the rows in `ScanCache`
 * and passes the file name and titles as extras, and `onCreate` reads all three back. Each
 * `onResume` then schedules `startExport`. When the export native ad setting is on, an ad loads
 * and the label gains one more dot each second. Five seconds later a handler message asks the
 * presenter to export. Otherwise `doExport` runs at once. The presenter answers through
 * `exportSuccess`, which opens the success screen and finishes, or through `showError`, which
 * finishes this screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.gaocang.android.ads.views.NativeAdView
import com.taldeto.code.MyApp
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ExportingContract
import com.taldeto.code.mvp.presenter.ExportingPresenter
import com.taldeto.code.ui.dialog.ToVipDialog
import app.util.AppConfigManager
import app.util.ScanCache
import app.util.ToastUtils
import app.util.UserManager

import app.ads.AdConfig
import app.ext.screenWidth
import com.gaocang.android.ads.AdListener

import java.util.ArrayList

class ExportingActivity : BaseActivity(), ExportingContract.View {
    private val mPresenter: ExportingContract.Presenter by lazy { ExportingPresenter() }
    private var titles: Array<String>? = null
    private var fileName: String? = null
    /**
     * Rows to export, copied from `ScanCache` in `onCreate`; they are non-null from then on, which
     * both `mData!!` calls rely on.
     */
    private var mData: ArrayList<ArrayList<String>>? = null
    /**
     * Set by the first `startExport` and never cleared here, so later starts do nothing and the
     * back button stays blocked.
     */
    private var exporting: Boolean = false
    /**
     * Number of dots after the label, cycling through 0 to 3.
     */
    private var mCount = 0
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            WHAT_TEXT -> {
                // Starting from 0, successive ticks give 1, 2, 3, then 0 dots. `retryText` queues
                // the next tick, so this repeats every second until `onDestroy` clears the
                // handler.
                mCount = if (mCount == 3) 0 else mCount + 1
                var text = "正在导出"
                for (i in 1..mCount) {
                    text += '.'
                }
                findViewById<TextView>(R.id.tv_export).text = text
                retryText()
            }
            WHAT_AD_COMPLETED -> {
                // Reached 5 s after `startExport` on the ad path, so with ads on the export begins
                // 5 s later than without.
                mPresenter.doExport(mData!!, fileName, titles)
            }
        }
        return@Callback true
    })

    private fun loadNativeAd() {
        if (AppConfigManager.isExportNativeOpen) {
            AdConfig.width = screenWidth
            AdConfig.height = 0
            findViewById<NativeAdView>(R.id.nativeAdView).loadAd(this, "ad_native_simple", AppConfigManager.otherNativeRatio, true, object : AdListener {
                override fun onVerify(s: String?) {
                    super.onVerify(s)
                }

                // Dismissal and failure both lead to the chance of a VIP dialog; success and
                // verify add nothing.
                override fun onDimiss(providerType: String) {
                    showVIPTip()
                }

                override fun onFailed(adName: String?) {
                    showVIPTip()
                }

                override fun onSuccess(providerType: String) {
                }
            })
        }
    }

    private fun showVIPTip() {
        try {
            if (!UserManager.vip) {
                var shouldShowVIPTip = false
                try {
                    // Ten draws from 0..7, then one of them picked at random, gives about a 1 in 8
                    // chance of the dialog; the catch falls back to a single draw with the same
                    // odds.
                    val randList = ArrayList<Int>(10)
                    for (i in 0..9) {
                        randList.add((0 until 8).random())
                    }
                    val randIndex = (0 until randList.size).random()
                    if (randList[randIndex] == 0) {
                        shouldShowVIPTip = true
                    }
                } catch (e: Exception) {
                    if ((0 until 8).random() == 0) {
                        shouldShowVIPTip = true
                    }
                }
                if (shouldShowVIPTip) {
                    ToVipDialog(this, true).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).setText(com.fjg.android.scan.R.string.exportinging)
        // A missing cache gives an empty list rather than null.
        mData = ScanCache.exportData ?: arrayListOf()

        fileName = intent.getStringExtra(PARAM_FILENAME)
        titles = intent.getStringArrayExtra(PARAM_TITLES)
        loadNativeAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cached list is shared state, so it is released once the screen finishes and is not
        // reused by a later export; a screen recreated before its export still finds it.
        if (isFinishing) {
            ScanCache.exportData = null
        }
        mPresenter.detachView()
        // Drops pending dot ticks and the delayed export message, so `doExport` is not called
        // after the view is detached.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Posted to the app-wide handler 500 ms after every resume; the `exporting` check in
        // `startExport` turns every post after the first into a no-op.
        MyApp.mainHandler.postDelayed({
            startExport()
        }, 500)
    }

    private fun retryText() {
        mHandler.sendEmptyMessageDelayed(WHAT_TEXT, 1000)
    }

    private fun startExport() {
        if (exporting) return
        findViewById<TextView>(R.id.tv_export).setText("正在导出")
        exporting = true
        // Same setting that `loadNativeAd` checks, so the delayed path runs only when an ad was
        // requested.
        if (AppConfigManager.isExportNativeOpen) {
            mHandler.sendEmptyMessageDelayed(WHAT_TEXT, 1000)
            val msg = Message.obtain()
            msg.what = WHAT_AD_COMPLETED
            mHandler.sendMessageDelayed(msg, 5000)
        } else {
            mPresenter.doExport(mData!!, fileName, titles)
        }
    }

    override fun exportSuccess(path: String) {
        startActivity(Intent(this, ExportSuccessActivity::class.java).apply {
            // Uses the literal key PARAM_FILE_NAME, not the PARAM_FILENAME constant this screen
            // reads for its own input.
            putExtra("PARAM_FILE_NAME", path)
        })
        // Finishing here means back from the success screen does not return to this screen.
        finish()
    }

    override fun layoutId() = com.fjg.android.scan.R.layout.activity_exporting
    override fun onBackPressed() {
        // While exporting, back only shows a hint toast.
        if (exporting) {
            ToastUtils.showToast(getString(com.fjg.android.scan.R.string.pls_hold_exporting))
        } else {
            super.onBackPressed()
        }
    }

    override fun showError(msg: String?) {
        // A null message finishes the screen without a toast.
        msg?.let {
            ToastUtils.showErrorToast(it)
        }
        finish()
    }

    companion object {
        private const val WHAT_TEXT = 10
        private const val WHAT_AD_COMPLETED = 11
        private const val PARAM_FILENAME = "PARAM_FILENAME"
        private const val PARAM_TITLES = "PARAM_TITLES"
        /**
         * @param titles 标题
         */
        fun start(activity: Activity, data: ArrayList<ArrayList<String>>, fileName: String? = null, titles: Array<String>? = null) {
            val intent = Intent(activity, ExportingActivity::class.java)
            // Rows travel through `ScanCache`, not the intent. Each call replaces what an earlier
            // call left there, and `onDestroy` clears it once this screen finishes.
            ScanCache.exportData = data
            intent.putExtra(PARAM_FILENAME, fileName)
            intent.putExtra(PARAM_TITLES, titles)
            activity.startActivity(intent)
        }
    }

}
