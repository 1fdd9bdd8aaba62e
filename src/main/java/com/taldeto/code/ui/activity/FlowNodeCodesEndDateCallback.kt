/*
 * A date-picker callback that hands the picked Calendar to the FlowNodeCodesActivity presenter as
 * the end time; the dialog argument is not used.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog
import java.util.Calendar

class FlowNodeCodesEndDateCallback(val activity: FlowNodeCodesActivity) :
    (MaterialDialog, Calendar) -> Unit {
    override fun invoke(dialog: MaterialDialog, date: Calendar) {
        activity.mPresenter.doEndTime(date)
    }
}
