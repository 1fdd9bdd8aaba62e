/*
 * Date-picker handler that passes the chosen Calendar to CountHistorysActivity's presenter through
 * doEndTime; the dialog argument is ignored.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

import java.util.Calendar

class CountHistorysEndDateCallback(private val activity: CountHistorysActivity) :
    Function2<MaterialDialog, Calendar, Unit> {

    override fun invoke(p1: MaterialDialog, p2: Calendar) {
        activity.mPresenter.doEndTime(p2)
    }
}
