/*
 * Confirm action of a dialog; it asks the PhotoManagerActivity presenter to clear images and does
 * not use the dialog.
 */
package com.taldeto.code.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

class PhotoManagerClearConfirmCallback(private val activity: PhotoManagerActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.mPresenter.clearImages()
    }
}
