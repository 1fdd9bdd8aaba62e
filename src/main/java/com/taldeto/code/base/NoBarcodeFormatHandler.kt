/*
 * Layout callback that ignores the layout it gets and warns that no barcode format is selected in
 * settings.
 */
package com.taldeto.code.base

import android.widget.LinearLayout
import app.util.ToastUtils

object NoBarcodeFormatHandler : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        ToastUtils.showWarning("应用设置->条码格式中未选择条形码格式")
    }
}
