/*
 * A stateless DialogInterface show listener that disables scanner decoding as a dialog opens;
 * DialogDismissListener turns decoding back on.
 */
package app.wh.adapter;

import android.content.DialogInterface;

import java.util.Objects;

import app.scan.device.ScanDecodeManager;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public static final DialogShowListener INSTANCE = new DialogShowListener();

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int defaultIndex = ScanGoodAdapter.DEFAULT_INDEX;
        Objects.requireNonNull(ScanDecodeManager.getInstance());
        // If the dismiss listener is not attached as well, decoding stays off after the dialog
        // closes.
        ScanDecodeManager.scanManager.enableDecoding(false);
    }
}
