/*
 * A no-argument function object returning a new RukuAddPresenter on each call.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.RukuAddPresenter

object RukuAddPresenterFactory : () -> RukuAddPresenter {
    override fun invoke() = RukuAddPresenter()
}
