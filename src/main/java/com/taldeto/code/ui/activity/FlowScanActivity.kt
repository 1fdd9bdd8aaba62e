/*
 * Runs a continuous scanning screen for one node. Each decoded result goes to the presenter, which
 * owns the list of scanned codes, while the activity renders, plays feedback and asks for
 * confirmation. The base scan activity calls back into getCodes, getScanConfig, showDot and
 * onRealSuccess. The presenter answers through the view contract methods such as uploadSuccess,
 * saveSuccess, showError and playSoundAndVibrate. Edits made elsewhere arrive as event-bus posts,
 * routed by code to the annotated handlers. Both confirmation dialogs pause scanning while they
 * are shown and resume it when they are dismissed.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import core.scan.common.ScanResult
import app.ui.widget.dialog.base.message.BaseDialog
import app.widget.dialog.MessageDialog
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.FlowScanContract
import com.taldeto.code.mvp.presenter.FlowScanPresenter
import com.tencent.mmkv.MMKV

class FlowScanActivity : BaseScanActivity(), FlowScanContract.View {

    /**
     * Created on first access; onCreate attaches it before super.onCreate runs, so any call the
     * base class makes during creation reaches an attached presenter.
     */
    private val mPresenter: FlowScanContract.Presenter by lazy { FlowScanPresenter() }
    /**
     * Filled from the intent in onCreate and passed to upload; it stays empty if the activity
     * finishes early for login.
     */
    private var mNodeId: String = ""

    override fun getCodes(): MutableList<ScanCode> {
        return mPresenter.scanList
    }

    override fun notifyData() {
        this.notifyViewData()
    }

    override fun getScanConfig(): ScanConfig {
        // Read on every call, so a changed setting applies the next time the base class asks; it
        // is false when never stored.
        var together =
            MMKV.defaultMMKV().decodeBool("KEY_TOGETHER_RESULT", false)
        return ScanConfig(continueScan = true, together = together)
    }

    override fun uploadSuccess() {
        ToastUtils.showResource(R.string.upload_success)
        EventBus.getInstance().post(50003)
        finish()
    }

    override fun showDot(result: ScanResult) {
        if (AppConfigManager.isBatchScanDotShown()) {
            drawPoint(result)
        }
    }

    override fun onItemLongClick(position: Int) {
        MessageDialog.MessageDialogBuilder(this)
            .apply {
                setIcon(R.mipmap.icon_tip)
                setTitle(R.string.tip)
                message = getString(R.string.delete_this_one)
                setPositiveText(R.string.ok)
            }
            .setNegativeText(R.string.cancel)
            .apply {
                positiveListener = BaseDialog.DialogPositiveButtonListener { _, _ ->
                    mPresenter.doDelete(position)
                }
                showListener = DialogInterface.OnShowListener {
                    pauseScan()
                }
                dismissListener = DialogInterface.OnDismissListener {
                    resumeScan()
                }
            }
            .show()
    }

    override fun saveSuccess() {
        showError(getString(R.string.save_success))
        finish()
    }

    override fun showError(msg: String?) {
        msg?.run {
            ToastUtils.show(this)
        }
    }

    override fun playError() {
        vibrate()
        playErrorSound()
    }

    override fun onRealSuccess(results: Array<ScanResult>) {
        // Only the first entry of the results array is passed to the presenter.
        mPresenter.handleResult(results[0])
    }

    override fun playSoundAndVibrate(isSame: Boolean) {
        // isSame marks a code already in the list: it selects the sound variant and adds a repeat
        // warning, and vibration happens in both cases.
        playSound(isSame)
        if (isSame) {
            ToastUtils.showWarning(getString(R.string.repeat_scan))
        }
        vibrate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Attaching and registering before super.onCreate means both are in place even when the
        // login check below finishes the activity; onDestroy undoes both.
        mPresenter.attachView(this)
        EventBus.getInstance().register(this)
        super.onCreate(savedInstanceState)
        if (!UserManager.isLogin()) {
            LoginActivity.start(this)
            finish()
            return
        }
        // The node id extra is required; start always puts it, and a launch without it fails here
        // on the non-null assertion.
        mNodeId = intent.getStringExtra(PARAM_NODE_ID)!!
    }

    override fun onBackPressed() {
        // With scanned codes pending, back asks first. Confirm uploads to mNodeId and finishes
        // only through uploadSuccess, while cancel leaves without uploading.
        if (mPresenter.scanList.isNotEmpty()) {
            MessageDialog.MessageDialogBuilder(this)
                .apply {
                    setIcon(R.mipmap.icon_tip)
                    setTitle(R.string.tip)
                    message = getString(R.string.doublt_flow_scan_upload, mPresenter.scanList.size)
                    setPositiveText(R.string.upload)
                }
                .setNegativeText(R.string.cancel)
                .apply {
                    positiveListener = BaseDialog.DialogPositiveButtonListener { _, _ ->
                        mPresenter.upload(mNodeId)
                    }
                    negativeListener = BaseDialog.DialogCancelButtonListener { _, _ ->
                        finish()
                    }
                    showListener = DialogInterface.OnShowListener {
                        pauseScan()
                    }
                    dismissListener = DialogInterface.OnDismissListener {
                        resumeScan()
                    }
                }
                .show()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering before detachView keeps bus handlers from reaching a presenter that is
        // already detached.
        EventBus.getInstance().unregister(this)
        mPresenter.detachView()
    }

    /**
     * Handlers are matched by their EventCode value; each of the three forwards the posted
     * ScanCode unchanged to its presenter method.
     */
    @EventCode(code = 60003)
    fun changeNum(code: ScanCode) {
        mPresenter.doUpdateNum(code)
    }

    @EventCode(code = 40001)
    fun doUpdate(code: ScanCode) {
        mPresenter.doUpdate(code)
    }

    @EventCode(code = 40002)
    fun doDelete(code: ScanCode) {
        mPresenter.doCodeDelete(code)
    }

    companion object {

        private const val PARAM_NODE_ID = "PARAM_NODE_ID"
        fun start(activity: Activity, nodeId: String) {
            var i = Intent(activity, FlowScanActivity::class.java)
            i.putExtra(PARAM_NODE_ID, nodeId)
            activity.startActivity(i)
        }
    }
}
