/*
 * Function object that builds a new `ExpressHistoryPresenter` on every invocation.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.ExpressHistoryPresenter

object ExpressHistoryPresenterProvider : () -> ExpressHistoryPresenter{
    override fun invoke() = ExpressHistoryPresenter()
}
