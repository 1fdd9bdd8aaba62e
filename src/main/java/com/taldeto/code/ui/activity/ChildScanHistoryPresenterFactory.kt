/*
 * Singleton no-argument function that builds a fresh ChildScanHistoryPresenter on every call.
 */
package com.taldeto.code.ui.activity

import com.taldeto.code.mvp.presenter.ChildScanHistoryPresenter

object ChildScanHistoryPresenterFactory : () -> ChildScanHistoryPresenter {
    override fun invoke(): ChildScanHistoryPresenter = ChildScanHistoryPresenter()

}
