/*
 * Creates a fresh TransferPresenter on each call, for use as a lazy initializer.
 */
package com.taldeto.code.ui.wh

import app.warehouse.allocation.callback.TransferPresenter

object NewPresenterFactory : Function0<TransferPresenter> {
    override fun invoke(): TransferPresenter {
        return TransferPresenter()
    }
}
