/*
 * Runs continuous batch scanning, where each decoded result goes to the presenter and the
 * presenter keeps the list of scanned codes. The presenter calls back through the view methods to
 * refresh the list, play feedback, or finish after an upload or save. Pressing back with pending
 * codes opens either a VIP purchase prompt or an upload confirmation. Every dialog pauses scanning
 * while it is shown and resumes it on dismiss. The screen registers with the event bus in onCreate
 * and unregisters in onDestroy, and the EventCode handlers forward edited or deleted codes to the
 * presenter.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.presenter.DeliveryScanContract
import com.taldeto.code.mvp.presenter.DeliveryScanPresenter
import com.taldeto.code.ui.dialog.ToVipDialog

import app.scan.device.ScanDecodeManager
import core.scan.common.ScanResult

import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode

class DeliveryScanActivity : BaseScanActivity(),DeliveryScanContract.View {

    private val mPresenter : DeliveryScanContract.Presenter by lazy { DeliveryScanPresenter() }
    private var vipDialog: ToVipDialog? = null

    /**
     * The presenter is attached and the bus registered before super.onCreate and before the login
     * check, so onDestroy can detach and unregister both even when the screen closes early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        ScanDecodeManager.getInstance().isAutoSaveImg = getAutoSaveImg()
        // A user who is not logged in is sent to login, and this screen closes without creating
        // the VIP dialog.
        if (!UserManager.isLogin()) {
            LoginActivity.start(this)
            finish()
            return
        }
        vipDialog = ToVipDialog(this, true)
    }

    override fun onBackPressed() {
        // A dialog is shown only when codes exist and the presenter reports that a batch upload is
        // needed; otherwise back leaves directly.
        if (!mPresenter.scanList.isEmpty() && mPresenter.needBatchUpload()) {
            // Non-VIP users at the scan limit have to buy VIP to keep this batch
            if (UserManager.getVipLevel() <= 0 && mPresenter.scanList.size >= AppConfigManager.expressScanCount - 1 && AppConfigManager.isVipOpen) {
                MaterialDialog.Builder(this).apply {
                    iconRes(R.mipmap.icon_tip)
                    title(R.string.tip)
                    content("会员才能存储该数据，现在去购买会员吗？(本次数据未保存)")
                    positiveText("去购买")
                    negativeText("放弃")
                    onPositive { _, _ ->
                        PayVipActivity.start(this@DeliveryScanActivity)
                    }
                    onNegative { _, _ ->
                        mPresenter.clearCodes()
                    }
                    showListener {
                        pauseScan()
                    }
                    dismissListener {
                        resumeScan()
                    }
                }.show()
            } else {
                // Confirming uploads the batch, whose size is shown in the message. Cancelling
                // deletes every scanned code instead of keeping it.
                MaterialDialog.Builder(this).apply {
                    iconRes(R.mipmap.icon_tip)
                    title(R.string.tip)
                    content(getString(R.string.doublt_express_scan_upload,mPresenter.scanList.size))
                    positiveText(R.string.ok)
                    negativeText(R.string.cancel)
                    onPositive { _, _ ->
                        mPresenter.upload()
                    }
                    onNegative { _, _ ->
                        mPresenter.deleteAll()
                    }
                    showListener {
                        pauseScan()
                    }
                    dismissListener {
                        resumeScan()
                    }
                }.show()
            }
        } else {
            // The same event 50006 is also posted in uploadSuccess.
            EventBus.getDefault().post(50006)
            super.onBackPressed()
        }
    }

    override fun showVipDialog() {
        vipDialog?.show()
        playError()
    }

    override fun showDot(result: ScanResult) {
        if (AppConfigManager.isBatchScanDotShown){
            drawPoint(result)
        }
    }

    override fun onItemLongClick(position: Int) {
        MaterialDialog.Builder(this).apply {
            iconRes(R.mipmap.icon_tip)
            title(R.string.tip)
            content(getString(R.string.delete_this_one))
            positiveText(R.string.ok)
            onPositive { _, _ ->
                mPresenter.doDelete(position)
            }
            showListener {
                pauseScan()
            }
            dismissListener {
                resumeScan()
            }
            negativeText(R.string.cancel)
        }.show()
    }

    /**
     * While the VIP dialog is open, results are not processed; only the first result's image path
     * is handed to addUnUseFile. Otherwise only results[0] is handled, so any extra results in one
     * callback are ignored.
     */
    override fun onRealSuccess(results: Array<ScanResult>) {
        if (vipDialog!!.isShowing) {
            if (results.isNotEmpty()){
                mPresenter.addUnUseFile(results[0].filePath)
            }
        } else {
            mPresenter.handleResult(results[0])
        }
    }

    override fun playError() {
        vibrate()
        playErrorSound()
    }

    override fun getCodes(): List<ScanCode> {
        return mPresenter.scanList
    }

    override fun notifyData() {
        notifyViewData()
    }

    override fun showError(message: String?) {
        message?.let { ToastUtils.show(it) }
    }

    override fun saveSuccess() {
        showError(getString(R.string.save_success))
        finish()
    }

    /**
     * The sound flag also marks a repeated code, which adds a warning toast. Vibration happens in
     * every case.
     */
    override fun playSoundAndVibrate(isSound: Boolean) {
        playSound(isSound)
        if (isSound){
            ToastUtils.showWarning(getString(R.string.repeat_scan))
        }
        vibrate()
    }

    /**
     * Opens the uploaded batch by its parent id, passing 1 as the second argument, then closes the
     * scanner.
     */
    override fun uploadSuccess(parentId: Long) {
        ToastUtils.showRes(R.string.upload_success)
        EventBus.getDefault().post(50006)
        BatchExpressActivity.start(this,parentId, 1)
        finish()
    }

    override fun clearSuccess() {
        finish()
    }

    override fun gotoDetail(scanExpress: ScanExpress) {
        ExpressDetailActivity.start(this,scanExpress.uuid)
        finish()
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * Vibration on, and continuous scanning, so the scanner keeps decoding after each hit instead
     * of stopping.
     */
    override fun getScanConfig(): ScanConfig {
        return ScanConfig(scanVirbate = true, continueScan = true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    /**
     * The event handlers below only forward the received ScanCode to the matching presenter
     * method.
     */
    @EventCode(code = 99000)
    fun updateExpress(express : ScanCode){
        mPresenter.doUpdateExpress(express)
    }

    @EventCode(code = 40002)
    fun doDelete(code : ScanCode) {
        mPresenter.doCodeDelete(code)
    }

    @EventCode(code = 40001)
    fun doUpdate(code : ScanCode){
        mPresenter.doUpdate(code)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity,DeliveryScanActivity::class.java))
        }
    }
}
