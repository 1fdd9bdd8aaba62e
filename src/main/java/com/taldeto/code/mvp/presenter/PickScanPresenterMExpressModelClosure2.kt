package com.taldeto.code.mvp.presenter

import com.taldeto.code.mvp.model.ExpressModel

/**
 * A function object that builds a new ExpressModel on each call.
 */
object PickScanPresenterMExpressModelClosure2 : () -> ExpressModel {
    override fun invoke(): ExpressModel = ExpressModel()
}
