/*
 * Confirm action of the single-result delete dialog. When the activity's mHadDb is set, its
 * presenter deletes scanCode. Otherwise event 40002 carries the code to listeners, and the
 * activity's deleteSuccess runs directly without a presenter call.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

import app.util.event.EventBus

/**
 * 扫描结果单一的删除
 */
class OneScanResultDeleteConfirmCallback(private val activity: OneScanResultActivity) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        if (activity.mHadDb) {
            activity.mPresenter.doDelete(activity.scanCode)
        } else {
            EventBus.getInstance().post(40002, activity.scanCode)
            activity.deleteSuccess()
        }
    }
}
