/*
 * A no-argument function object that returns a new PayVipPresenter on each call.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.PayVipPresenter

object PayVipPresenterFactory : () -> PayVipPresenter {
    override fun invoke(): PayVipPresenter {
        return PayVipPresenter()
    }
}
