/*
 * A Kotlin object used as a no-argument function that returns a new MimePresenter each call.
 */
package com.taldeto.code.ui.fragment

import com.taldeto.code.mvp.presenter.MimePresenter

object MimePresenterFactory : () -> MimePresenter {
    override fun invoke(): MimePresenter {
        return MimePresenter()
    }
}
