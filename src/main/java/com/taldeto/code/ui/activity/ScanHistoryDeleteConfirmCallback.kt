/*
 * Confirm action that passes the activity's mCheckedList to its presenter for deletion; the list
 * must be non-null.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

class ScanHistoryDeleteConfirmCallback(private val activity: ScanHistoryActivity) : (MaterialDialog) -> Unit {

    override fun invoke(it: MaterialDialog) {
        activity.mPresenter.deleteCodes(activity.mCheckedList!!)
    }
}
