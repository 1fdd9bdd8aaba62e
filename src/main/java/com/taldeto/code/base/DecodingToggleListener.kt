/*
 * Turns scan decoding off in ScanDecodeManager while the key input dialog shows and back on when
 * it is dismissed.
 */
package com.taldeto.code.base

import app.scan.device.ScanDecodeManager
import com.taldeto.code.ui.dialog.KeyInputDailog

class DecodingToggleListener : KeyInputDailog.KeyInputListener {
    override fun onShow() {
        ScanDecodeManager.getInstance().enableDecoding(false)
    }

    override fun onDismiss() {
        ScanDecodeManager.getInstance().enableDecoding(true)
    }
}
