package com.taldeto.code.ui.wh

import app.base.BasePresenter
import app.main.core.ui.wh.contract.LowStockContract
import core.app.base.mvp.BaseView

/**
 * The presenter of one stock warning's detail: the detail comes whole with the screen's intent, so
 * it only holds the screen while it lives (and drops its requests when the screen goes).
 */
class LowStockPresenter : BasePresenter<BaseView>(), LowStockContract
