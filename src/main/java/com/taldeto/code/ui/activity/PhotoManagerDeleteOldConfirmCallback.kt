/*
 * Confirm action of a dialog; it asks the PhotoManagerActivity presenter to delete old images and
 * does not use the dialog.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

class PhotoManagerDeleteOldConfirmCallback(private val activity: PhotoManagerActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.mPresenter.deleteOldImages()
    }
}
