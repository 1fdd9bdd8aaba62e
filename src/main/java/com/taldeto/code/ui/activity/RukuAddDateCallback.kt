/*
 * A date-picker callback that saves the picked Calendar as the RukuAddActivity's rukuDate and
 * writes it, formatted by formatDate, into the given TextView.
 */
package com.taldeto.code.ui.activity

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import app.ext.formatDate
import java.util.Calendar

class RukuAddDateCallback(private val activity: RukuAddActivity, private val tvTime: TextView) : (MaterialDialog, Calendar) -> Unit {
    override fun invoke(dialog: MaterialDialog, date: Calendar) {
        activity.rukuDate = date
        tvTime.setText(activity.rukuDate.formatDate());
    }
}
