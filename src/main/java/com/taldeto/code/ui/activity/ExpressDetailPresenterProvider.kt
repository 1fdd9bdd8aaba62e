/*
 * Function object that builds a new `ExpressDetailPresenter` on every invocation.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.ExpressDetailPresenter

object ExpressDetailPresenterProvider : () -> ExpressDetailPresenter {
    override fun invoke() = ExpressDetailPresenter()
}
