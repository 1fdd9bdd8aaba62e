/*
 * Runs continuous scanning for PC quick scan, passing decoded results to a RemoteScanPresenter
 * that holds the scan list and the target IP. onCreate requires a logged-in user. It also requires
 * an IP unless SslHelper reports trusted, and it shows a VIP dialog to non-VIP users. While that
 * dialog is showing, results are only registered as unused files. Non-premium users who pass the
 * configured limit see the dialog again. Pressing back offers to save or discard the pending list.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.RemoteScanContract
import com.taldeto.code.mvp.presenter.RemoteScanPresenter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.tencent.mmkv.MMKV

import com.app.common.util.ssl.SslHelper

import app.scan.device.ScanDecodeManager
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.ext.canUploadBatch
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import core.scan.common.ScanResult

/**
 * PC快扫
 */
class RemoteScanActivity : BaseScanActivity(), RemoteScanContract.View {

    /**
     * Assigned in onCreate only after the login and IP checks pass and null before that, so later
     * uses go through safe calls.
     */
    private var vipDialog: ToVipDialog ?=null
    /**
     * Created on first access, which is the attachView call at the start of onCreate.
     */
    private val mPresenter: RemoteScanContract.Presenter by lazy {
        RemoteScanPresenter()
    }
    override fun finishPage() {
        finish()
    }

    override fun onBackPressed() {
        // The prompt appears only when local saving is on and at least one code is pending;
        // otherwise back behaves as usual.
        if (mPresenter.isSaveLocal && mPresenter.scanList.isNotEmpty()) {
            MaterialDialog.Builder(this).apply {
                iconRes(R.mipmap.icon_tip)
                title(R.string.tip)
                content("您需要保存该快扫数据吗？")
                // Cancel calls clearCodes and does not finish the screen here.
                positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive { _, _ ->
                        if (canUploadBatch()) {
                            // Confirm uploads the batch when canUploadBatch allows it; otherwise
                            // the screen closes without uploading.
                            mPresenter.uploadBatchCodes()
                        } else {
                            finish()
                        }
                    }.onNegative { _, _ ->
                        mPresenter.clearCodes()
                    }.showListener {
                        // Scanning pauses while the dialog is visible and resumes when it is
                        // dismissed, so no codes are added while the user decides.
                        pauseScan()
                    }.dismissListener {
                        resumeScan()
                    }
            }.show()
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter gets its view before the base onCreate runs, so it is already attached
        // during the base class setup.
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)
        if (UserManager.isLoggedIn()) {
            val ip = intent.getStringExtra(PARAM_UDP_IP)
            // A missing IP aborts the screen only when SslHelper does not report trusted.
            if (ip.isNullOrEmpty() && !SslHelper.isTrusted()) {
                ToastUtils.showToast(
                    "ip地址为空，请检查是否连接电脑客户端"
                )
                finish()
            } else {
                val saveLocal = MMKV.defaultMMKV().decodeBool(
                    "KEY_PC_SCAN_SAVE_LOCAL", false
                )
                // Images are saved automatically only when both the base class setting and the PC
                // save-local preference, which defaults to false, are on.
                ScanDecodeManager.instance().autoSaveLocal = getAutoSaveImg() && saveLocal
                mPresenter.setIP(ip!!)
                vipDialog = ToVipDialog(this,true)
                // Non-VIP users see the dialog as soon as they enter.
                if (!UserManager.isVip()) {
                    vipDialog!!.show()
                }
            }
        } else {
            LoginActivity.start(this)
            finish()
        }
    }

    override fun onItemLongClick(position: Int) {

    }

    override fun onRealSuccess(results: Array<ScanResult>) {
        // While the VIP dialog is open, results are not handled; only the first result's file path
        // goes to addUnUseFile.
        if (vipDialog?.isShowing == true){
            if (results.isNotEmpty()){
                mPresenter.addUnUseFile(results[0].filePath)
            }
        }else {
            // The check uses >, so with a limit of 20 a list holding 20 codes still accepts a
            // scan, and the dialog first appears when 21 are held; premium users skip this check.
            if (!UserManager.isPremium() && mPresenter.scanList.size > AppConfigManager.getVipDialogLimit()) {
                vipDialog?.show()
                playError()
            } else {
                // Only the first result of a multi-result array goes to the presenter.
                mPresenter.handleResult(results[0])
            }
        }
    }
    override fun playError() {
        vibrate()
        playErrorSound()
    }

    override fun playSoundAndVibrate(repeat: Boolean) {
        playSound(repeat)
        // A repeated code also shows a notice toast; the device vibrates either way.
        if (repeat) {
            ToastUtils.showNotice(
                getString(
                    R.string.repeat_scan
                )
            )
        }
        vibrate()
    }

    override fun showDot(result: ScanResult) {
        if (AppConfigManager.isBatchScanDotShown()) {
            drawPoint(result)
        }
    }

    override fun getScanConfig(): ScanConfig {
        return ScanConfig(continueScan = true)
    }

    override fun getCodes(): List<ScanCode> {
        return mPresenter.scanList
    }

    /**
     * A null error is ignored without a toast.
     */
    override fun showError(error: String?) {
        error?.also { ToastUtils.showToast(it) }
    }


    override fun notifyData() {
        notifyViewData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after the base teardown has run.
        mPresenter.detachView()
    }

    companion object {
        private const val PARAM_UDP_IP = "PARAM_UDP_IP"
        fun start(activity: Activity, ip: String) {
            activity.startActivity(Intent(activity, RemoteScanActivity::class.java).also {
                it.putExtra(PARAM_UDP_IP, ip)
            })
        }
    }
}
