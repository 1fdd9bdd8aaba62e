package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.BatchScanResultPresenter

/**
 * Singleton no-argument function that builds a fresh BatchScanResultPresenter on every call.
 */
object BatchScanResultPresenterFactory : () -> BatchScanResultPresenter {

    override fun invoke(): BatchScanResultPresenter = BatchScanResultPresenter()
}
