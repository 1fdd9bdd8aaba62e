package com.taldeto.code.data

import app.util.ToastUtils

/** The PC client's answer to a UDP message: whether it worked and, if not, why. */
data class UDPResponse(
    var result: Boolean = false,
    var message: String? = null
) {
    /** Shows the failure reason (a general one when the client gave none). */
    fun showErrorMessage() {
        // A null or empty message falls back to the general failure text, so the toast never shows
        // blank.
        ToastUtils.showError(if (message.isNullOrEmpty()) "操作失败" else message!!)
    }
}
