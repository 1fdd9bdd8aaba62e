/*
 * Runs a login-gated scan screen that forwards each accepted scan to a presenter and reacts to its
 * callbacks with sounds, dialogs and navigation. The presenter owns the list of scanned codes,
 * which feeds both getCodes and back handling. Whether the screen queries or deducts depends only
 * on whether a UUID extra was passed. The presenter is attached before the base class runs its
 * onCreate and detached in onDestroy. Scans are accepted only for VIP users; otherwise the VIP
 * dialog is shown again.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.ScoreScanContract
import com.taldeto.code.mvp.presenter.ScoreScanPresenter
import com.taldeto.code.ui.dialog.BXLoginDialog
import com.taldeto.code.ui.dialog.CheckCodeDialog
import com.taldeto.code.ui.dialog.ToVipDialog

import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventCenter

import core.scan.common.ScanResult

class ScoreScanActivity : BaseScanActivity(), ScoreScanContract.View {

    /**
     * Built lazily, so the first access is the attachView call in onCreate.
     */
    private val mPresenter: ScoreScanContract.Presenter by lazy { ScoreScanPresenter() }

    companion object {
        private const val PARAM_UUID = "PARAM_UUID"
        private const val PARAM_NEW = "PARAM_NEW"
        private const val PARAM_NAME = "PARAM_NAME"
        private const val PARAM_NOTJUMP = "PARAM_NOTJUMP"
        /**
         * Passes no extras, so getScanConfig reports query mode and the presenter never receives a
         * UUID.
         */
        fun query(activity: Activity) {
            activity.startActivity(Intent(activity, ScoreScanActivity::class.java))
        }

        /**
         * Passing a uuid switches the screen to deduct mode. isNew decides which event is posted
         * on back, and notJump suppresses the history screen on back.
         */
        fun start(activity: Activity, uuid: String, name: String, isNew: Boolean = false, notJump: Boolean = false) {
            Intent(activity, ScoreScanActivity::class.java).apply {
                putExtra(PARAM_UUID, uuid)
                putExtra(PARAM_NEW, isNew)
                putExtra(PARAM_NAME, name)
                putExtra(PARAM_NOTJUMP, notJump)
                activity.startActivity(this)
            }
        }
    }

    /**
     * Read only on back press, where it is forwarded to the history screen; it falls back to an
     * empty string when absent.
     */
    private var mName: String? = null
    private var isNew = false
    private var vipDialog: ToVipDialog? = null
    private var notJump = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // Attaching before super.onCreate means the presenter already has its view when the base
        // class setup runs.
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)

        // The early return skips the rest of setup, so vipDialog stays null on this path.
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this)
            finish()
            return
        }

        if (intent.hasExtra(PARAM_UUID)) {
            mPresenter.initUUID(intent.getStringExtra(PARAM_UUID)!!)
        }

        if (intent.hasExtra(PARAM_NAME)) {
            mName = intent.getStringExtra(PARAM_NAME)
        }

        notJump = intent.getBooleanExtra(PARAM_NOTJUMP, false)

        isNew = intent.getBooleanExtra(PARAM_NEW, false)

        // Created for every logged-in user but shown at once only for non-VIP users.
        vipDialog = ToVipDialog(this, true)

        if (!UserManager.isVip()) {
            vipDialog!!.show()
        }
    }

    override fun getCodes(): List<ScanCode> {
        return mPresenter.scanList
    }

    override fun getScanConfig(): ScanConfig {
        // With start the extra is present, giving isQuery=false; with query it is absent, giving
        // isQuery=true.
        val isDeduct = intent.hasExtra(PARAM_UUID)
        return ScanConfig(isQuery = !isDeduct, continueScan = false)
    }

    /**
     * Finishing removes this scan screen from the back stack before the detail screen appears.
     */
    override fun gotoDetail(uuid: String) {
        ScoreHistoryDetailActivity.start(this, uuid)
        finish()

    }

    override fun gotoList(data: ArrayList<ScoreHistory>) {
        ScoreHistoryListActivity.start(this, data)
        finish()
    }

    override fun onBackPressed() {
        // With no scanned codes, the screen only finishes, posting no event and opening no history
        // screen.
        if (!mPresenter.scanList.isEmpty()) {
            if (isNew) {
                EventCenter.getInstance().post(80001)
            } else {
                EventCenter.getInstance().post(80002)
            }

            if (!notJump) {
                ScoreHistorysActivity.start(this, mPresenter.uuid, mName ?: "")
            }
        }
        finish()
    }

    override fun notifyData() {
        notifyViewData()
    }

    override fun onItemLongClick(index: Int) {
        // Scanning stays paused while the dialog is open; the dismiss listener resumes it whether
        // the user confirmed or cancelled.
        pauseScan()
        MaterialDialog(this).show {
            title(R.string.tip)
            message(text = getString(R.string.delete_score_history))
            positiveButton(R.string.ok) {
                mPresenter.delete(index)
            }
            negativeButton(R.string.cancel)
            lifecycleOwner(this@ScoreScanActivity)
        }.setOnDismissListener {
            resumeScan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onRealSuccess(results: Array<ScanResult>) {
        //不是vip 扫码室永远显示会员vip弹窗
        if (vipDialog?.isShowing == true) {
            return
        }

        if (!UserManager.isVip()) {
            vipDialog?.show()
            playError()
            return
        }

        // Only the first result in the array is passed on.
        mPresenter.handleResult(results[0])
    }

    override fun playError() {
        vibrate()
        playErrorSound()
    }

    override fun playSoundAndVibrate(isRepeat: Boolean) {
        playSound(isRepeat)
        // A repeated scan plays the repeat sound variant and also shows a toast; both cases
        // vibrate.
        if (isRepeat) {
            ToastUtils.showShort(getString(R.string.repeat_scan))
        }

        vibrate()
    }

    /**
     * Cancelling hands control back to the presenter, while a successful login makes it process
     * the pending result again.
     */
    override fun showBenXiangLogin() {
        BXLoginDialog(this, object : BXLoginDialog.LoginListener {
            override fun onCancel() {
                mPresenter.cancelBXLogin()
            }

            override fun onSuccess() {
                mPresenter.reHandleResult()
            }

        }).show()
    }

    /**
     * Both paths upload the history; dismissing without a code uploads it with checkCode left
     * unchanged.
     */
    override fun showCheckCode(history: ScoreHistory) {
        CheckCodeDialog(this, object : CheckCodeDialog.CheckCodeListener {
            override fun onDismiss() {
                ToastUtils.showShort("您未输入验证码，数据正在上传")
                mPresenter.doUpload(history)
            }

            override fun onSuccess(code: String) {
                history.checkCode = code
                mPresenter.doUpload(history)
            }
        }).show()
    }

    override fun showDot(result: ScanResult) {
        // The point is drawn only when the batch-scan dot setting is on.
        if (AppConfigManager.isBatchScanDotShown()) {
            drawPoint(result)
        }
    }

    override fun showError(message: String) {
        playError()
        ToastUtils.showLong(message)
    }
}
