/*
 * Singleton function that returns a new ChukuAddPresenter on each invoke.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.ChukuAddPresenter

object ChukuAddPresenterFactory : () -> ChukuAddPresenter {
    override fun invoke(): ChukuAddPresenter {
        return ChukuAddPresenter()
    }

}
