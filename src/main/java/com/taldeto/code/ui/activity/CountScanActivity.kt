/*
 * Runs a continuous-scan screen for one counting session, identified by a uuid from the launch
 * intent. Each accepted scan goes to a presenter, and its callbacks come back as sounds,
 * vibration, toasts and list refreshes. The presenter is attached before the base setup runs and
 * detached on destroy. The activity is on the event bus in between, so events 60003 and 80004
 * reach the presenter. Scans are processed only for VIP users while the upgrade dialog is hidden.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.CountHistory
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.CountScanContract
import com.taldeto.code.mvp.presenter.CountScanPresenter
import com.taldeto.code.ui.dialog.ToVipDialog
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventManager
import app.util.event.EventCode
import core.scan.common.ScanResult

class CountScanActivity : BaseScanActivity(),
        CountScanContract.View {

    /**
     * Created lazily on first use, which is the attachView call at the start of onCreate.
     */
    private val mPresenter : CountScanContract.Presenter by lazy { CountScanPresenter() }

    private var isNew = false
    private var notJump = false

    private var mName : String? = null

    override fun getCodes(): MutableList<ScanCode> =
        mPresenter.getScanList()

    override fun getScanConfig(): ScanConfig =
        ScanConfig(
            continueScan = true
        )


    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)

        super.onCreate(savedInstanceState)

        // Registered before the early-return checks below. onDestroy always unregisters, so a
        // screen closed by those checks still leaves the bus.
        EventManager.getDefault().register(this)

        if(!UserManager.isLogin()){
            LoginActivity.start(this)
            finish()
            return
        }
        // The uuid is required; without it the screen closes at once and the presenter is never
        // initialised.
        if(!intent.hasExtra(PARAM_UUID)){
            finish()
            return
        }
        val type = intent.getIntExtra(PARAM_TYPE,0)
        val uuid = intent.getStringExtra(PARAM_UUID)
        if(intent.hasExtra(PARAM_NAME)){
            mName = intent.getStringExtra(PARAM_NAME)
        }
        notJump = intent.getBooleanExtra(PARAM_NOTJUMP,false)
        isNew = intent.getBooleanExtra(PARAM_NEW,false)
        // A missing type extra falls back to 0.
        mPresenter.initUUID(uuid!!,type)
        //提示VIP
        vipDialog = ToVipDialog(this,true)
        // The dialog is built for every user but shown here only to non-VIPs; onRealSuccess reuses
        // the same instance.
        if (!UserManager.isVip()){
            vipDialog!!.show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventManager.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // Events are posted and history opened only when something was scanned; with an empty list
        // the screen just closes.
        if(!mPresenter.getScanList().isEmpty()){
            if(isNew){
                EventManager.getDefault().post(80003)
            }else{
                EventManager.getDefault().post(80004)
            }
            if(!notJump){
                // A missing name is passed on as an empty string.
                CountHistorysActivity.start(this, mPresenter.uuid, mName ?: "")
            }
        }
        finish()
    }

    @EventCode(code = 60003)
    fun changeNum(code: ScanCode){
        mPresenter.update(code)
    }
    @EventCode(code = 80004)
    fun refresh(history: CountHistory){
        mPresenter.updateHistory(history)
    }

    override fun gotoDetail(uuid: String) {
        CountHistoryDetailActivity.start(this,uuid)
        finish()
    }

    override fun gotoList(data: ArrayList<CountHistory>) {
    }

    override fun notifyData() {
        notifyViewData()
    }

    /**
     * Scanning is paused while the confirm dialog is up and resumed on any dismissal, whether OK,
     * cancel or back.
     */
    override fun onItemLongClick(position: Int) {
        pauseScan()
        MaterialDialog(this).show {
            title(R.string.tip)
            message(text = getString(R.string.delete_score_history))
            positiveButton(R.string.ok) {
                mPresenter.delete(position)
            }
            negativeButton(R.string.cancel)
            lifecycleOwner(this@CountScanActivity)
        }.setOnDismissListener {
            resumeScan()
        }
    }

    /**
     * While the VIP dialog is already showing, scans are dropped with no feedback. Otherwise a
     * non-VIP gets the dialog plus error sound and vibration. Only the first result of a
     * multi-code frame is handed on.
     */
    override fun onRealSuccess(results: Array<ScanResult>) {
        //校验是否是vip
        if (vipDialog?.isShowing == true){
            return
        }
        if (!UserManager.isVip()){
            vipDialog?.show()
            playError()
            return
        }
        mPresenter.handleResult(results[0])
    }


    override fun playError() {
        vibrate()
        playErrorSound()
    }

    /**
     * A repeated code gets the repeat sound variant and an extra info toast; vibration happens
     * either way.
     */
    override fun playSoundAndVibrate(repeat: Boolean) {
        playSound(repeat)
        if (repeat){
            ToastUtils.showInfo(getString(R.string.repeat_scan))
        }
        vibrate()
    }

    override fun showDot(result: ScanResult) {
        // Dots are drawn only when the batch-scan dot setting is on.
        if(AppConfigManager.isBatchScanDotShown()){
            drawPoint(result)
        }
    }

    override fun showError(string: String) {
        playError()
        ToastUtils.showError(string)
    }

    companion object {

        private const val PARAM_UUID = "PARAM_UUID"
        private const val PARAM_NEW = "PARAM_NEW"
        private const val PARAM_TYPE = "PARAM_TYPE"
        private const val PARAM_NAME = "PARAM_NAME"
        private const val PARAM_NOTJUMP = "PARAM_NOTJUMP"

        /**
         * The name is the only argument besides uuid without a default. Type defaults to 0, and
         * isNew and notJump default to false.
         */
        fun start(activity: Activity, uuid: String,type: Int = 0, name: String, isNew: Boolean = false, notJump:Boolean = false) {
            activity.run {
                val intent = Intent(this, CountScanActivity::class.java)
                intent.putExtra(PARAM_UUID,uuid)
                intent.putExtra(PARAM_TYPE,type)
                intent.putExtra(PARAM_NEW,isNew)
                intent.putExtra(PARAM_NAME,name)
                intent.putExtra(PARAM_NOTJUMP,notJump)
                startActivity(intent)
            }
        }

    }

    /**
     * Set in onCreate and left null when onCreate returns early, which the null-checked calls in
     * onRealSuccess allow for.
     */
    private var vipDialog: ToVipDialog?=null

}
