/*
 * Date-picker callback that hands the chosen `Calendar` to the history screen's presenter as the
 * start time, ignoring the dialog.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

import java.util.Calendar

class ExpressHistoryStartDateListener(private val activity: ExpressHistoryActivity) : (MaterialDialog, Calendar) -> Unit {
    override fun invoke(dialog: MaterialDialog, calendar: Calendar) {
        activity.mPresenter.doStartTime(calendar)
    }
}
