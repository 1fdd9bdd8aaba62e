/*
 * Runs continuous barcode scanning and gathers the codes a logged-in user scans. The scan base
 * class hands results to onRealSuccess, which passes them to the ScanResultHandler presenter that
 * holds the code list. The presenter answers through the ScanView callbacks to refresh the list,
 * give sound and vibration, and draw a dot on the scan. A long-click opens a dialog to remove one
 * code, and pressing back while codes exist asks for confirmation first.
 */
package com.taldeto.code.ui.wh

import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.ui.activity.LoginActivity
import app.main.core.ui.wh.ExitCancel
import app.main.core.ui.wh.ExitConfirm
import app.main.core.ui.wh.ExitDismiss
import app.main.core.ui.wh.ExitNegative
import app.main.core.ui.wh.DeleteConfirm
import app.main.core.ui.wh.DeleteDismiss
import app.main.core.ui.wh.DeleteNegative
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.warehouse.allocation.callback.ScanResultHandler
import app.ui.warehouse.allocation.ScanCodesContract
import app.main.core.ui.wh.contract.ScanView
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import core.scan.common.ScanResult

class ScanCodesActivity : BaseScanActivity(), ScanView {
    private val presenter: ScanCodesContract by lazy { ScanResultHandler() }

    override fun getScanConfig(): ScanConfig {
        return ScanConfig(continueScan = true)
    }

    /**
     * The base class reads the list through this method, so the presenter is the only owner of the
     * scanned codes.
     */
    override fun getCodes(): List<ScanCode> = presenter.codes

    override fun onCreate(savedInstanceState: Bundle?) {
        // Attaching before super.onCreate gives the presenter its view already during anything the
        // base onCreate triggers.
        presenter.attachView(this)
        super.onCreate(savedInstanceState)
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this)
            // Without a logged-in user the login screen opens and this screen finishes, so
            // scanning is not left running behind it.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onRealSuccess(results: Array<ScanResult>) {
        // Only the first result is handled and the rest are ignored, so the array must not be
        // empty.
        presenter.handleResult(results[0])
    }

    override fun notifyData() {
        notifyViewData()
    }

    override fun playSoundAndVibrate(devMode: Boolean) {
        playSound(devMode)
        // When the flag is true, a repeat-scan toast is also shown; sound and vibration happen in
        // both cases.
        if (devMode) {
            ToastUtils.show(getString(R.string.repeat_scan))
        }
        vibrate()
    }

    override fun showDot(result: ScanResult) {
        // The dot is drawn only when the batch-scan dot setting is on.
        if (AppConfigManager.isBatchScanDotShown()) {
            drawPoint(result)
        }
    }

    override fun onItemLongClick(position: Int) {
        // tip dialog with OK and cancel buttons and its listeners
        val builder = MaterialDialog.Builder(this)
        builder.a(R.mipmap.icon_tip)
        builder.e(R.string.tip)
        builder.k = getString(R.string.delete_this_one)
        builder.c(R.string.ok)
        val dialog = builder.b(R.string.cancel)
        // The confirm listener receives the long-clicked position to know which code the dialog is
        // about.
        dialog.s = DeleteConfirm(this, position)
        dialog.F = DeleteNegative(this)
        dialog.E = DeleteDismiss(this)
        dialog.d()
    }

    override fun onBackPressed() {
        // With no codes scanned, back leaves at once without a dialog.
        if (!getCodes().isNullOrEmpty()) {
            val builder = MaterialDialog.Builder(this)
            builder.a(R.mipmap.icon_tip)
            builder.e(R.string.tip)
            builder.k = "确定这些商品条码吗？"
            builder.c(R.string.ok)
            val dialog = builder.b(R.string.cancel)
            dialog.s = ExitConfirm(this)
            dialog.t = ExitNegative(this)
            dialog.F = ExitDismiss(this)
            dialog.E = ExitCancel(this)
            dialog.d()
        } else {
            super.onBackPressed()
        }
    }
}
