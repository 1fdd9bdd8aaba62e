/*
 * A scanning screen that passes each decoded frame to a presenter and turns the presenter's
 * callbacks into navigation, dialogs, sound, vibration and clipboard copies. onCreate attaches the
 * presenter, registers on the event bus and reads intent extras. These pick one of three modes:
 * hand a single result back to the caller, open a single-result screen, or collect codes
 * continuously. Decoded frames enter through onRealSuccess, which filters them and routes them to
 * the presenter or straight back to the caller. Collected codes live in the presenter's scanList,
 * which the batch screen also reads through ScanCache. Leaving with codes still in that list asks
 * whether to upload, save or discard them.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import app.scan.device.ScanDecodeManager
import core.scan.common.ScanResult
import app.util.AppConfigManager
import app.util.ScanCache
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import app.widget.dialog.MessageDialog
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.FastScanContract
import com.taldeto.code.mvp.presenter.FastScanPresenter
import com.taldeto.code.net.dto.ScanCodeDto
import com.taldeto.code.ui.dialog.ScanRepeatDialog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.ScanView
import com.tencent.mmkv.MMKV

class FastScanActivity : BaseScanActivity(), FastScanContract.View {

    private var fromImage: Boolean = false
    /**
     * When true, the first usable result is returned to the caller with setResult and the screen
     * closes, bypassing the presenter's handleResult.
     */
    private var mJustBackResult: Boolean = false

    /**
     * Kept so that a second repeat dialog is never stacked on the first, and so that onRealSuccess
     * can drop frames while it is visible.
     */
    private var mScanRepeatDialog: ScanRepeatDialog? = null
    /**
     * Both paths through onCreate assign this before returning, which is what lets showVipTip
     * dereference it with !!.
     */
    private var vipDialog: ToVipDialog? = null
    private val mPresenter: FastScanContract.Presenter by lazy {
        FastScanPresenter()
    }

    private var fromRound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view is attached and the bus registered before super.onCreate, so presenter
        // callbacks and bus events from then on reach this instance.
        mPresenter.attachView(this)
        EventBus.getInstance().register(this)
        super.onCreate(savedInstanceState)
        ScanDecodeManager.getInstance().autoSaveImg = getAutoSaveImg()


        fromRound = intent.getBooleanExtra(PARAM_FROM_ROUND, false)
        mJustBackResult = intent.getBooleanExtra(PARAM_SCAN_RESULT, false)

        val scanWifi = intent.getBooleanExtra(PARAM_SCAN_WIFI, false)
        val scanContact = intent.getBooleanExtra(PARAM_SCAN_CONTACT, false)

        // The presenter gets the parsed config together with the wifi and contact flags, and keeps
        // them for later decisions such as config.doCopy.
        mPresenter.initConfig(getScanConfig(), scanWifi, scanContact)

        // Coming from the round entry, non-VIP users randomly get the VIP prompt about half the time
        if (!getLoadedInterAd() && !UserManager.isVip && fromRound) {
            // Ten draws of 0 or 1 are made, one of them is picked at random, and the value is
            // inverted. For example, a picked 0 becomes 1, and the dialog is shown.
            val randomValue: Int = try {
                val result = arrayListOf<Int>()
                repeat(10) {
                    result.add((0 until 2).random())
                }
                val config = result[(0 until result.size).random()]
                if (config == 0) 1 else 0
            } catch (e: Exception) {
                val result = (0 until 2).random()
                if (result == 0)
                    1
                else
                    0
            }
            if (randomValue == 1) {
                // vip is true if the app is unlocked or either the user config or the app config
                // sets forceVipAd, and the dialog is built with the inverse.
                val vip = AppConfigManager.unlocked || UserManager.userConfig?.forceVipAd == true ||
                        AppConfigManager.configDto?.forceVipAd == true
                vipDialog = ToVipDialog(this, !vip)
                vipDialog?.show()
                // Returning here skips the default construction below, so vipDialog keeps the
                // instance already shown.
                return
            }
        }
        // In the default path the dialog is built with true but not shown; showVipTip shows it
        // later on request.
        vipDialog = ToVipDialog(this, true)

    }

    override fun onActionClick(action: ScanView.ScanAction) {
        super.onActionClick(action)
        when (action) {
            ScanView.ScanAction.RESULT -> {
                // The batch result screen opens only when codes exist. The list is handed over
                // through ScanCache, and REQUEST_RESULTS makes onActivityResult reload codes when
                // it returns RESULT_OK.
                if (mPresenter.scanList.isNotEmpty()) {
                    val intent = Intent(this, BatchScanResultActivity::class.java)
                    ScanCache.codes = mPresenter.scanList
                    intent.putExtra("PARAM_FROM_SCAN", true)
                    intent.putExtra("PARAM_SCAN_NOTE", mPresenter.note)
                    startActivityForResult(intent, REQUEST_RESULTS)
                }

            }
            else -> {

            }
        }
    }

    override fun refreshConfig(config: ScanConfig) {
        refreshScanConfig(config)
    }

    /**
     * If a repeat dialog is already showing, the call is ignored. Otherwise OK passes the captured
     * result to doRepeatData, Cancel does nothing, and the presenter is told the dialog was shown
     * before it appears.
     */
    override fun showRepeatDialog(result: ScanResult) {
        if (mScanRepeatDialog?.isShowing == true) {
            return
        }
        mScanRepeatDialog = ScanRepeatDialog(this, object :
            ScanRepeatDialog.ScanRepeatListener {
            override fun clickCancel() {
            }

            override fun clickOk() {
                mPresenter.doRepeatData(result)
            }

        })
        mPresenter.doHadShowRepeatDialogConfig()
        mScanRepeatDialog?.show()
    }

    override fun showScanViewResult(codeList: ArrayList<ScanCode>) {
        notifyViewData()
    }

    override fun showVipTip() {
        // The error sound and vibration play only when the dialog actually opens, not on each
        // repeated request while it is visible.
        if (!vipDialog!!.isShowing) {
            vipDialog!!.show()
            playError()
        }
    }

    override fun gotoNext(scanCodes: ArrayList<ScanCode>) {
        // In batch mode with copying enabled, all codes are copied joined by newlines. For
        // example, codes A, B and C become "A\nB\nC", and a single code A is copied as "A".
        if (mPresenter.config.doCopy && UserManager.isBatchMode() && scanCodes.isNotEmpty()) {
            val builder = StringBuilder()
            if (scanCodes.size == 1) {
                builder.append(scanCodes[0].code)
            } else {
                scanCodes.toList().forEachIndexed { index, scanCode ->
                    builder.append(scanCode.code)
                    if (index != scanCodes.size - 1) {
                        builder.append("\n")
                    }
                }
            }
            doCopy(builder.toString())
        }
        EventBus.getInstance().post(50004)
        // The codes go to the batch result screen through ScanCache, and this screen closes
        // instead of waiting for a result.
        val intent = Intent(this, BatchScanResultActivity::class.java)
        ScanCache.codes = scanCodes
        intent.putExtra("PARAM_SCAN_NOTE", mPresenter.note)
        startActivity(intent)
        finish()
    }

    override fun getCodes(): MutableList<ScanCode> {
        return mPresenter.scanList
    }

    override fun finishPage() {
        finish()
    }

    override fun notifyData() {
        notifyViewData()
    }

    /**
     * The guards run in order: an open repeat dialog, an open VIP dialog, an empty array, then the
     * presenter refusing to read. Each discards the frame and, when possible, records the first
     * result's image path as unused.
     */
    override fun onRealSuccess(results: Array<ScanResult>) {
        if (mScanRepeatDialog?.isShowing == true) {
            if (!results.isNullOrEmpty()) {
                mPresenter.addUnUseFile(results[0].filePath)
            }
            return
        }
        if (vipDialog?.isShowing == true) {
            if (!results.isNullOrEmpty()) {
                mPresenter.addUnUseFile(results[0].filePath)
            }
            return
        }
        if (results.isNullOrEmpty()) {
            if (!results.isNullOrEmpty()) {
                mPresenter.addUnUseFile(results[0].filePath)
            }
            return
        }
        if (!mPresenter.canReadResult()) {
            if (!results.isNullOrEmpty()) {
                mPresenter.addUnUseFile(results[0].filePath)
            }
            return
        }

        // Several codes in one frame go to doMultiResults only outside continuous scanning.
        // Otherwise getRealOne reduces them to one result.
        if (!mPresenter.isContinueScan && results.size > 1) {
            mPresenter.doMultiResults(results)
        } else {
            val scanResult = mPresenter.getRealOne(results)
            // A missing result or one with empty content is discarded like the earlier cases.
            if (scanResult == null || scanResult.content.isNullOrEmpty()) {
                if (!results.isNullOrEmpty()) {
                    mPresenter.addUnUseFile(results[0].filePath)
                }
                return
            }
            if (mJustBackResult) {
                // In return mode, the dot, sound and optional copy happen before the content is
                // placed under "data" with RESULT_OK and the screen finishes.
                showDot(scanResult)
                playSoundAndVibrate(false)
                if (mPresenter.config.doCopy) {
                    doCopy(scanResult.content)
                }
                val intent = Intent().apply {
                    putExtra("data", scanResult.content)
                }
                setResult(RESULT_OK, intent)
                finish()
            } else {
                mPresenter.handleResult(scanResult)
            }
        }
    }


    /**
     * The single-result screen is opened. Outside batch mode this screen closes; in batch mode
     * resetCodingFlag is called so the presenter can take further results.
     */
    override fun gotoNext(scanCode: ScanCode) {
        if (mPresenter.config.doCopy) {
            doCopy(scanCode.code)
        }
        val intent = Intent(this, OneScanResultActivity::class.java)
        intent.putExtra("PARAM_SCAN_OBJ", scanCode)
        intent.putExtra("PARAM_FROM_TYPE", 1)
        intent.putExtra("PARAM_SCAN_IMAGE", fromImage)
        startActivity(intent)

        if (!UserManager.isBatchMode()) {
            finish()
        } else {
            mPresenter.resetCodingFlag()
        }
    }

    override fun hasNet(): Boolean {
        return getHasNet()
    }

    override fun getScanConfig(): ScanConfig {
        val config =
            intent.getParcelableExtra<ScanConfig>(PARAM_SCAN_CONFIG)
        // The stored count, default 10, replaces scanCount only when the config extra is present.
        // Without the extra, a fresh ScanConfig is returned unchanged.
        config?.scanCount = MMKV.defaultMMKV().decodeInt("KEY_SCAN_COUNT", 10)
        return config ?: ScanConfig()
    }


    /**
     * Scanning pauses so that the marked points stay on screen for the user to choose from.
     */
    override fun showPoints(results: Array<out ScanResult>) {
        playSoundAndVibrate(false)
        pauseScan()
        setPointResults(results)
    }

    override fun showDot(result: ScanResult) {
        // A dot is drawn for every result outside continuous scanning, and in continuous scanning
        // only when the batch-dot setting is on.
        if (AppConfigManager.isBatchScanDotShown() || !mPresenter.isContinueScan) {
            drawPoint(result)
        }
    }

    override fun showQueryResult(content: String, list: MutableList<ScanCode>?) {
        // An empty or null list shows an error and leaves the scanner open. One match opens its
        // detail screen, several open the history search for content, and both of these close the
        // scanner.
        if (list.isNullOrEmpty()) {
            showError(getString(R.string.query_error))
        } else {
            if (list.size == 1) {
                val intent = Intent(this, OneScanResultActivity::class.java)
                intent.putExtra("PARAM_SCAN_OBJ", list[0])
                intent.putExtra("PARAM_FROM_TYPE", 1)
                startActivity(intent)
            } else {
                ScanHistoryActivity.start(this, content)
            }
            finish()
        }
    }

    override fun deleteSuccess() {
        ToastUtils.showRes(R.string.delete_success)
    }

    /**
     * Deletion asks for confirmation first. Scanning pauses while the dialog shows and resumes
     * when it is dismissed, whichever button was pressed.
     */
    override fun onItemLongClick(position: Int) {
        MessageDialog.MessageDialogBuilder(this).apply {
            setIcon(R.mipmap.icon_tip)
            setTitle(R.string.tip)
            message = getString(R.string.delete_this_one)
            setPositiveButton(R.string.ok)
            setNegativeButton(R.string.cancel)
            positiveListener = { _, _ ->
                mPresenter.doDelete(position)
            }
            onShowListener = {
                pauseScan()
            }
            onDismissListener = {
                resumeScan()
            }
            show()
        }
    }

    override fun playError() {
        playErrorSound()
        vibrate()
    }

    override fun playSoundAndVibrate(showRepeat: Boolean) {
        playSound(showRepeat)
        // When showRepeat is true, a long repeat notice is shown between the sound and the
        // vibration.
        if (showRepeat)
            ToastUtils.showLong(getString(R.string.repeat_scan))
        vibrate()
    }

    override fun showError(message: String) {
        ToastUtils.show(message)
    }

    override fun gotoPay() {
        // A user who is not logged in is sent to login instead of payment; the scanner closes
        // either way.
        if (UserManager.isLoggedIn()) {
            PayVipActivity.start(this)
        } else {
            LoginActivity.start(this)
        }
        finish()
    }

    override fun gotoSearchResult(list: MutableList<ScanCodeDto>) {
        QueryCodesActivity.start(this, list)
        // In offline mode the scanner stays open behind the query screen.
        if (!UserManager.isOffline()) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Only continuous scanning with collected codes needs a decision; everything else falls
        // through to the default back handling.
        if (mPresenter.isContinueScan && mPresenter.scanList.isNotEmpty()) {
            // In offline scanning the codes go straight to the batch result screen, with no
            // dialog.
            if (mPresenter.isScanOffline) {
                gotoNext(mPresenter.scanList)
                return
            }
            if (mPresenter.isContinueScan) {
                // && binds tighter than ||, so the limit applies when not in batch mode, or when
                // there is no network and not in offline mode. For example, batch mode with no
                // network and offline mode off still checks the limit.
                if (!UserManager.isBatchMode() || !getHasNet() && !UserManager.isOffline()) {
                    // An unlocked app always applies the limit. Otherwise the server flag decides,
                    // and a missing config counts as false.
                    val limit = if (AppConfigManager.unlocked) {
                        true
                    } else {
                        AppConfigManager.configDto?.limitContine ?: false
                    }
                    // Over the limit, a purchase prompt replaces the save dialog. Giving up clears
                    // the codes, and buying leaves them in place.
                    if (limit && mPresenter.isOverCount) {
                        MessageDialog.MessageDialogBuilder(this).apply {
                            setIcon(R.mipmap.icon_tip)
                            setTitle(R.string.tip)
                            message = "会员才能存储连续扫码数据，现在去购买会员吗？(本次数据未保存)"
                            positiveText = "去购买"
                            negativeText = "放弃"

                            positiveListener = { _, _ ->
                                if (UserManager.isLoggedIn()) {
                                    PayVipActivity.start(this@FastScanActivity)
                                } else {
                                    ToastUtils.show("您还未登录，请先登录")
                                    LoginActivity.start(this@FastScanActivity)
                                }
                            }
                            negativeListener = { _, _ ->
                                mPresenter.clearCodes()
                            }
                            onShowListener = {
                                pauseScan()
                            }
                            onDismissListener = {
                                resumeScan()
                            }

                            show()
                        }
                        return
                    }
                }
            }
            val resString: Int
            val positiveRes: Int
            val negativeRes: Int
            // Logged-in users are offered an upload; others are offered a local save. The message
            // is formatted with the number of collected codes.
            if (UserManager.isLoggedIn()) {
                resString = R.string.upload_codes_message
                positiveRes = R.string.upload
                negativeRes = R.string.giveup
            } else {
                resString = R.string.save_codes_message
                positiveRes = R.string.ok
                negativeRes = R.string.cancel
            }
            MessageDialog.MessageDialogBuilder(this).apply {
                setIcon(R.mipmap.icon_tip)
                setTitle(R.string.tip)
                message = getString(resString, mPresenter.scanList.size)
                setPositiveButton(positiveRes)
                setNegativeButton(negativeRes)
                // Upload goes through the presenter. A local save reuses gotoNext, which opens the
                // batch result screen and closes this one.
                positiveListener = { _, _ ->
                    if (UserManager.isLoggedIn()) {
                        mPresenter.uploadBatchCodes()
                    } else {
                        gotoNext(mPresenter.scanList)
                    }
                }
                // Declining clears the collected codes without leaving the screen.
                negativeListener = { _, _ ->
                    mPresenter.clearCodes()
                }
                onShowListener = {
                    pauseScan()
                }
                onDismissListener = {
                    resumeScan()
                }
                show()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The bus calls these handlers by their EventCode, and each one only forwards its argument to
     * the matching presenter method.
     */
    @EventCode(code = 20003)
    fun updateMark(desc: String) {
        mPresenter.rememberDesc(desc)
    }

    @EventCode(code = 40002)
    fun doDelete(code: ScanCode) {
        mPresenter.doCodeDelete(code)
    }

    @EventCode(code = 40001)
    fun doUpdate(code: ScanCode) {
        mPresenter.doUpdate(code)
    }

    @EventCode(code = 60003)
    fun changeNum(code: ScanCode) {
        mPresenter.doUpdateNum(code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached and the bus unregistered after super.onDestroy, so no further
        // callbacks reach this destroyed screen.
        mPresenter.detachView()
        EventBus.getInstance().unregister(this)
    }

    companion object {
        const val PARAM_FROM_ROUND = "PARAM_FROM_ROUND"
        const val PARAM_SCAN_WIFI = "PARAM_SCAN_WIFI"
        const val PARAM_SCAN_CONTACT = "PARAM_SCAN_CONTACT"
        const val PARAM_SCAN_CONFIG = "PARAM_SCAN_CONFIG"
        const val PARAM_SCAN_RESULT = "PARAM_SCAN_RESULT"
        /**
         * Matched in onActivityResult to recognise a return from the batch result screen opened by
         * the RESULT action.
         */
        private const val REQUEST_RESULTS = 13
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_RESULTS) {
            // After the batch screen reports RESULT_OK, the presenter reloads its codes, which may
            // have been edited there.
            mPresenter.loadNewCodes()
        }
    }
}
