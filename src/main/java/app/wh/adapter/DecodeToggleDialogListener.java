/*
 * Turns scanner decoding off while a KeyInputDailog is shown and back on when it is dismissed.
 */
package app.wh.adapter;

import com.taldeto.code.ui.dialog.KeyInputDailog;

import java.util.Objects;

import app.scan.device.ScanDecodeManager;

public final class DecodeToggleDialogListener implements KeyInputDailog.KeyInputListener {
    @Override
    public void onDismiss() {
        // If getInstance() returns null, a NullPointerException is thrown before decoding is
        // touched.
        Objects.requireNonNull(ScanDecodeManager.getInstance());
        ScanDecodeManager.scanManager.enableDecoding(true);
    }

    @Override
    public void onShow() {
        Objects.requireNonNull(ScanDecodeManager.getInstance());
        ScanDecodeManager.scanManager.enableDecoding(false);
    }
}
