/*
 * Layout callback that ignores the layout it gets and warns that the barcode format settings have
 * only barcode formats selected.
 */
package com.taldeto.code.base

import android.widget.LinearLayout
import app.util.ToastUtils

object BarcodeOnlyHandler : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        ToastUtils.showWarning("应用设置->条码格式中只选择了条形码格式")
    }
}
