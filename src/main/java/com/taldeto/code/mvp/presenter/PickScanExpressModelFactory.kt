/*
 * A Kotlin object function that gives a new ExpressModel on each invocation.
 */
package com.taldeto.code.mvp.presenter

import com.taldeto.code.mvp.model.ExpressModel

object PickScanExpressModelFactory : () -> ExpressModel {
    override fun invoke(): ExpressModel = ExpressModel()
}
