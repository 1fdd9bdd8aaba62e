/*
 * Date-picker handler that passes the chosen Calendar to the activity presenter's doEndTime; the
 * dialog argument is ignored.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog
import java.util.Calendar

class ChildScanHistoryEndDateCallback(private val activity: ChildScanHistoryActivity) :
    (MaterialDialog, Calendar) -> Unit {
    override fun invoke(d: MaterialDialog, date: Calendar) {
        activity.mPresenter.doEndTime(date)
    }
}
