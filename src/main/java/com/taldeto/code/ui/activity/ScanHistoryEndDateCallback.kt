/*
 * A date-picker callback that hands the picked Calendar to the ScanHistoryActivity presenter as
 * the end time; the dialog is unused.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

import java.util.Calendar

class ScanHistoryEndDateCallback(private val activity: ScanHistoryActivity
) : (MaterialDialog, Calendar) -> Unit {
    override fun invoke(dialog: MaterialDialog, date: Calendar) {
        activity.mPresenter.doEndTime(date)
    }

}
