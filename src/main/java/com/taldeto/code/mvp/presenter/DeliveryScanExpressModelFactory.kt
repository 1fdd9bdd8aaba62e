/*
 * A singleton function object that returns a new ExpressModel on each call.
 */
package com.taldeto.code.mvp.presenter

import com.taldeto.code.mvp.model.ExpressModel

object DeliveryScanExpressModelFactory : () -> ExpressModel {
    override fun invoke(): ExpressModel = ExpressModel()
}
