/*
 * Runs continuous pick scanning and, on back press, decides whether the scanned codes are dropped,
 * uploaded or cleared. The codes live in the presenter. Edits and deletions posted on the event
 * bus reach the presenter through handlers keyed by event code. The presenter reports upload,
 * save, clear and error outcomes through the view methods, and most of those close the screen.
 * Event bus registration and presenter attachment happen before the base onCreate and are undone
 * in onDestroy. The confirmation dialogs pause scanning on cancel and resume it on dismiss.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.PickScanContract
import com.taldeto.code.mvp.presenter.PickScanPresenter
import com.taldeto.code.ui.dialog.ToVipDialog
import app.scan.device.ScanDecodeManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.AppConfigManager
import app.util.event.EventBus
import app.util.event.EventCode
import lib.widget.ui.dialog.message.builder.MessageDialogBuilder
import core.scan.common.ScanResult

class PickScanActivity : BaseScanActivity(), PickScanContract.View {

    /**
     * Created in onCreate only on the logged-in path. While it is showing, onRealSuccess drops new
     * results.
     */
    private var vipDialog: ToVipDialog? = null
    private val mPresenter by lazy { PickScanPresenter() }

    /**
     * Leaves at once, after posting 50005, when nothing has been scanned or the presenter reports
     * that no batch upload is needed.
     */
    override fun onBackPressed() {
        if (mPresenter.scanList.isEmpty() ||
                !mPresenter.needBatchUpload()) {
            EventBus.getInstance().post(50005)
            super.onBackPressed()
            return
        }

        // Example: with expressScanCount at 10 and VIP enabled, a user with no remaining VIP days
        // who holds 9 codes gets the buy prompt, since 9 >= 10 - 1. With 8 codes the same user
        // gets the upload prompt instead.
        if (UserManager.vipRemainDays() <= 0 &&
                mPresenter.scanList.size >= AppConfigManager.expressScanCount - 1 && AppConfigManager.isVipOpen) {
            val dialog = MessageDialogBuilder(this).apply {
                iconRes(R.mipmap.icon_tip)
                title(R.string.tip)
                message(text = "会员才能存储该数据，现在去购买会员吗？(本次数据未保存)")
                positiveButton(text = "去购买") { _, _ ->
                    PayVipActivity.start(this@PickScanActivity)
                }
                // Giving up asks the presenter to clear the codes, and a reported clearSuccess
                // then closes the screen.
                negativeButton(text = "放弃") { _, _ ->
                    mPresenter.clearCodes()
                }
                cancelListener {
                    pauseScan()
                }
                dismissListener {
                    resumeScan()
                }
            }
            dialog.show()
        } else {
            // The message shows the current code count. Confirming uploads the list, and
            // cancelling deletes all of the codes through the presenter.
            val dialog = MessageDialogBuilder(this).apply {
                iconRes(R.mipmap.icon_tip)
                title(R.string.tip)
                message(text = getString(R.string.doublt_express_scan_upload, mPresenter.scanList.size))
                positiveButton(R.string.ok) { _, _ ->
                    mPresenter.upload()
                }
                negativeButton(R.string.cancel) { _, _ ->
                    mPresenter.deleteAll()
                }
                cancelListener { pauseScan() }
                dismissListener { resumeScan() }
            }
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        mPresenter.attachView(this)

        EventBus.getInstance().register(this)

        super.onCreate(savedInstanceState)
        // Set after the base setup but before the login check, so it is applied even when the
        // screen is about to close for login.
        ScanDecodeManager.getInstance().autoSaveImg = getAutoSaveImg()
        if (!UserManager.isLogin()) {
            LoginActivity.start(this)
            finish()
            return
        }

        vipDialog = ToVipDialog(this)
    }

    /**
     * The event bus routes a ScanCode posted under 40002 here, and one posted under 40001 to
     * doUpdate.
     */
    @EventCode(code = 40002)
    fun doDelete(code: ScanCode) {
        mPresenter.doCodeDelete(code)
    }

    @EventCode(code = 40001)
    fun doUpdate(code: ScanCode) {
        mPresenter.doUpdate(code)
    }

    override fun clearSuccess() {
        finish()
    }

    override fun finishActivity() {
        finish()
    }

    override fun getCodes(): MutableList<ScanCode> = mPresenter.scanList

    override fun getScanConfig(): ScanConfig =
            ScanConfig(
                    playSound = true,
                    scanVirbate = true,
                    continueScan = true
            )

    override fun gotoDetail(scanExpress: ScanExpress) {
        ExpressDetailActivity.start(this, scanExpress.uuid)
        finish()
    }

    override fun notifyData() {
        notifyViewData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unregister(this)
        mPresenter.detachView()
    }

    override fun onRealSuccess(results: Array<ScanResult>) {
        // While the VIP prompt is visible, decoded results are discarded instead of reaching the
        // presenter.
        if (vipDialog!!.isShowing) {
            return
        }
        val scanResult = results[0]
        mPresenter.handleResult(scanResult)
    }

    override fun onItemLongClick(position: Int) {
        // The deletion targets the list position that was long-pressed.
        val dialog = MessageDialogBuilder(this).apply {
            iconRes(R.mipmap.icon_tip)
            title(R.string.tip)
            message(text = getString(R.string.delete_this_one))
            positiveButton(res = R.string.ok) { _, _ ->
                mPresenter.doDelete(position)
            }
            negativeButton(res = R.string.cancel)
            cancelListener {
                pauseScan()
            }
            dismissListener {
                resumeScan()
            }
        }
        // Scanning pauses before the confirmation opens, so no scan arrives while it is up, and
        // dismissal resumes it.
        pauseScan()
        dialog.show()
    }

    override fun playError() {
        vibrate()
        playErrorSound()
    }

    override fun playSoundAndVibrate(success: Boolean) {

        playSound(success)
        if (success) {
            ToastUtils.showTip(getString(R.string.repeat_scan))
        }
        vibrate()
    }

    /**
     * The save message goes through showError, which only shows a toast, before the screen closes.
     */
    override fun saveSuccess() {
        showError(getString(R.string.save_success))
        finish()
    }

    override fun showDot(result: ScanResult) {
        if (AppConfigManager.isBatchScanDotShown) {
            drawPoint(result)
        }
    }

    override fun showError(msg: String?) {
        msg?.let {
            ToastUtils.showText(msg)
        }
    }

    /**
     * The VIP prompt appears together with the error vibration and sound.
     */
    override fun showVipDialog() {
        vipDialog?.let {
            it.show()
        }
        playError()
    }

    @EventCode(code = 99000)
    fun updateExpress(express: ScanCode) {
        mPresenter.doUpdateExpress(express)
    }

    /**
     * Both upload outcomes post 50005 before finishing, and success also opens the batch screen
     * for batchId with 0.
     */
    override fun uploadFailed() {
        EventBus.getInstance().post(50005)
        finish()
    }

    override fun uploadSuccess(batchId: Long) {
        ToastUtils.showTextRes(R.string.upload_success)
        EventBus.getInstance().post(50005)
        BatchExpressActivity.start(this, batchId, 0)
        finish()
    }

    companion object {

        /**
         * No extras are passed, so the screen's state comes from the presenter and the user
         * settings.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PickScanActivity::class.java))
        }
    }
}
