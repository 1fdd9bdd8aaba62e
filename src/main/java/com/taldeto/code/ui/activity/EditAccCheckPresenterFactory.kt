/*
 * A no-argument function object that builds a new EditAccCheckPresenter on each call.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.EditAccCheckPresenter

object EditAccCheckPresenterFactory : () -> EditAccCheckPresenter {
    override fun invoke(): EditAccCheckPresenter {
        return EditAccCheckPresenter()
    }
}
