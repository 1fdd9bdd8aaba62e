/*
 * Implements IConfigNextListener with a callback that does nothing.
 */
package com.taldeto.code.mvp.presenter

import com.taldeto.code.mvp.model.IConfigNextListener

class HomePresenterCheckNetClosure : IConfigNextListener {
    override fun callback() {
    }
}
