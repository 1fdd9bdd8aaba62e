/*
 * The initializer that HomePresenter's lazy mModel calls once to get its ExpressModel.
 */
package com.taldeto.code.mvp.presenter

import com.taldeto.code.mvp.model.ExpressModel

object HomeExpressModelFactory : () -> ExpressModel {
    override fun invoke(): ExpressModel {
        return ExpressModel()
    }
}
