/*
 * A date-picker callback that stores the picked Calendar as the PanAddActivity's panDate and shows
 * it, formatted by formatDate, in the given TextView.
 */
package com.taldeto.code.ui.activity

import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import app.ext.formatDate

import java.util.Calendar

/**
 * 选择时间的监听器
 */
class PanAddDateCallback(private val activity: PanAddActivity, private val tvTime: TextView) :
    (MaterialDialog, Calendar) -> Unit {

    override fun invoke(dialog: MaterialDialog, date: Calendar) {
        //选择的时间回调
        activity.panDate = date
        // The text is built from panDate after the assignment, so it always matches the stored
        // value.
        tvTime.text = activity.panDate.formatDate()
    }
}
