/*
 * A no-argument function object that returns a new PanAddPresenter on each call.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.PanAddPresenter

object PanAddPresenterFactory : () -> PanAddPresenter {
    override fun invoke(): PanAddPresenter {
        return PanAddPresenter()
    }
}
