/*
 * Dialog handler that deletes the activity's checked codes through its presenter; it throws if
 * mCheckedList is null.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

class ChildScanHistoryDeleteConfirmCallback(private val activity: ChildScanHistoryActivity) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.mPresenter.deleteCodes(activity.mCheckedList!!)
    }
}
