/*
 * A no-argument function object that returns a new PhotoManagerPresenter on each call.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.PhotoManagerPresenter

object PhotoManagerPresenterFactory : () -> PhotoManagerPresenter {
    override fun invoke(): PhotoManagerPresenter = PhotoManagerPresenter()
}
