/*
 * Provides a continuous batch-scan screen that hands each decoded code to a presenter, which keeps
 * the scanned list and reports back through the view callbacks: sound and vibration, data refresh,
 * dots, errors, and upload or save results. Logged-out users are sent to login. On back with a
 * non-empty list the user chooses whether to return the goods to the caller.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventCenter
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.StorageScanContract
import com.taldeto.code.mvp.presenter.StorageScanPresenter
import core.scan.common.ScanResult
import app.widget.dialog.MessageDialog

class StorageScanActivity : BaseScanActivity(), StorageScanContract.View {

    private val mPresenter : StorageScanContract.Presenter by lazy {
        StorageScanPresenter()
    }

    override fun getScanConfig(): ScanConfig {
        // continueScan = true keeps the camera scanning after each hit.
        return ScanConfig(continueScan = true)
    }

    override fun getCodes(): List<ScanCode> = mPresenter.getScanList()

    override fun onRealSuccess(results: Array<ScanResult>) {
        // Only the first result is handled, so the array must hold at least one entry.
        mPresenter.handleResult(results[0])
    }

    override fun playSoundAndVibrate(needToast: Boolean) {
        playSound(needToast)

        // needToast marks a repeated code and adds a warning toast on top of the sound and
        // vibration.
        if (needToast) {
            ToastUtils.showWarning(getString(R.string.repeat_scan))
        }

        vibrate()
    }

    override fun playError() {
        vibrate()
        playErrorSound()
    }

    override fun notifyData() {
        notifyViewData()
    }

    override fun showError(msg: String?) {
        msg?.let{ToastUtils.showMessage(it) }
    }

    override fun showDot(result: ScanResult) {
        // Points are drawn only when the batch-scan dot setting is on.
        if (AppConfigManager.isBatchScanDotShown()) {
            drawPoint(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The presenter and event registration are set up before the base onCreate runs.
        mPresenter.attachView(this)

        EventCenter.getDefault().register(this)

        super.onCreate(savedInstanceState)

        // Logged-out users are sent to login and this screen closes.
        if (!UserManager.isLoggedIn()){
            LoginActivity.start(this)
            finish()
        }
    }


    override fun onBackPressed() {
        // With items scanned, Ok returns getGoods() under "data" with RESULT_OK and Cancel
        // finishes with no result. Dismissing or cancelling the dialog resumes scanning.
        if (!mPresenter.getScanList().isEmpty()) {
            MessageDialog.MessageDialogBuilder(this)
                .setIcon(R.mipmap.icon_tip)
                .setTitle(R.string.tip)
                .setMessage(getString(R.string.doublt_good_scan_ok, mPresenter.countGoods()))
                .setPositiveButton(R.string.ok)
                .setNegativeButton(R.string.cancel)
                .setOnPositive { dialog, _ ->
                    val resultIntent = Intent()
                    resultIntent.putExtra("data", mPresenter.getGoods())
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
                .setOnNegative { dialog, _ ->
                    finish()
                }
                .setOnDismiss { resumeScan() }
                .setOnCancel { resumeScan() }
                .show()
        } else {
            super.onBackPressed()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getDefault().unregister(this)

        mPresenter.detachView()
    }

    override fun onItemLongClick(position: Int) {
        // Scanning pauses while the dialog is shown. Ok deletes the row at position through the
        // presenter.
        MessageDialog.MessageDialogBuilder(this)
            .setIcon(R.mipmap.icon_tip)
            .setTitle(R.string.tip)
            .setMessage(getString(R.string.delete_this_one))
            .setPositiveButton(R.string.ok)
            .setNegativeButton(R.string.cancel)
            .setOnPositive { _, _ ->
                mPresenter.doDelete(position)
            }
            .setOnShow { pauseScan() }
            .setOnDismiss { resumeScan() }
            .setOnCancel { resumeScan() }
            .show()
    }

    override fun uploadSuccess() {
        ToastUtils.showMessageRes(R.string.upload_success)
        // Posts event 50003 to EventCenter before closing.
        EventCenter.getDefault().post(50003)
        finish()
    }

    override fun saveSuccess() {
        // Goes through showError, which toasts any non-null message.
        showError(getString(R.string.save_success))
        finish()
    }
}
