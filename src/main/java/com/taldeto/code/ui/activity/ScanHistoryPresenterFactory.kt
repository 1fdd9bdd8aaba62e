/*
 * A no-argument function object that returns a new ScanHistoryPresenter on each call.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.ScanHistoryPresenter

object ScanHistoryPresenterFactory : () -> ScanHistoryPresenter {
    override fun invoke(): ScanHistoryPresenter = ScanHistoryPresenter()
}
