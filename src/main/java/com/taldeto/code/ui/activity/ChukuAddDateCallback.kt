/*
 * Date-picker handler that stores the chosen Calendar in the activity's rukuDate and then shows
 * it, through formatDate, in the TextView it was given; the dialog is unused.
 */
package com.taldeto.code.ui.activity

import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import app.ext.formatDate

import java.util.Calendar

class ChukuAddDateCallback constructor(private val activity: ChukuAddActivity, private val tvTime: TextView) : (MaterialDialog, Calendar) -> Unit {
    override fun invoke(dialog: MaterialDialog, date: Calendar) {
        activity.rukuDate = date
        tvTime.text = formatDate(activity.rukuDate)
    }

}
