/*
 * Confirm action that clears codes for the activity's mScanId through its presenter; mScanId must
 * be non-null by then.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

class ScanHistoryClearConfirmCallback(private val activity: ScanHistoryActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.mPresenter.clearByScanId(activity.mScanId!!)
    }
}
