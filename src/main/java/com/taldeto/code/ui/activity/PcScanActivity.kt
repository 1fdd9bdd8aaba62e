/*
 * Runs continuous batch scanning and passes each decoded result to a presenter that is set up with
 * a URL taken from the launching intent. The presenter owns the scanned list that the base screen
 * displays. It calls back through the view methods to refresh the list, mark a result on the
 * preview, play sound and vibration, or show an error toast. The presenter is attached before the
 * base onCreate and detached after the base onDestroy, so it brackets the base class lifecycle.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.PcScanContract
import com.taldeto.code.mvp.presenter.PcScanPresenter
import app.util.ToastUtils
import app.util.UserManager
import app.util.AppConfigManager
import core.scan.common.ScanResult

class PcScanActivity : BaseScanActivity(), PcScanContract.View {
    /**
     * Lazy, so the presenter is first built by the attachView call in onCreate.
     */
    private val mPresenter by lazy { PcScanPresenter() }

    /**
     * The base screen shows the presenter's scanList, so the displayed codes are whatever the
     * presenter holds.
     */
    override fun getCodes(): MutableList<ScanCode> = mPresenter.scanList

    override fun getScanConfig(): ScanConfig =
            ScanConfig(
                    playSound = true,
                    scanVirbate = true,
                    continueScan = true
            )

    override fun notifyData() {
        notifyViewData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Attached before super.onCreate, so the presenter already has its view if the base setup
        // triggers a view callback.
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)
        // Without a login the screen hands off to login and returns before the URL is read, so
        // initUrl is never called.
        if (!UserManager.isLogin()) {
            LoginActivity.start(this)
            finish()
            return
        }

        // Reads the extra that start writes under this key.
        val pickJson = intent.getStringExtra(PARAM_CONNECT_PC_BASEURL)
        mPresenter.initUrl(pickJson!!)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onItemLongClick(position: Int) {}

    override fun onRealSuccess(results: Array<ScanResult>) {
        // Only the first result of a decode is handled, and any others in the array are ignored.
        val scanResult = results[0]
        mPresenter.handleResult(scanResult)
    }

    override fun playError() {
        vibrate()
        playErrorSound()
    }

    /**
     * The repeat_scan tip shows only when success is true, while vibration happens in both cases.
     */
    override fun playSoundAndVibrate(success: Boolean) {
        playSound(success)
        if (success) {
            ToastUtils.showTip(getString(R.string.repeat_scan))
        }
        vibrate()
    }

    override fun showDot(result: ScanResult) {
        if (AppConfigManager.isBatchScanDotShown) {
            drawPoint(result)
        }
    }

    /**
     * A null message shows nothing.
     */
    override fun showError(msg: String?) {
        msg?.let { ToastUtils.showText(it) }
    }

    companion object {
        private const val PARAM_CONNECT_PC_BASEURL = "PARAM_CONNECT_PC_BASEURL"
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, PcScanActivity::class.java)
            intent.putExtra(PARAM_CONNECT_PC_BASEURL, url)
            activity.startActivity(intent)
        }
    }
}
