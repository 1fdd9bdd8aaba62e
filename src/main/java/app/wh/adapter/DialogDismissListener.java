/*
 * A stateless DialogInterface dismiss listener that re-enables scanner decoding;
 * DialogShowListener is its counterpart and disables decoding when a dialog opens.
 */
package app.wh.adapter;

import android.content.DialogInterface;

import java.util.Objects;

import app.scan.device.ScanDecodeManager;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * A single instance serves every dialog because the listener holds no state.
     */
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int defaultIndex = ScanGoodAdapter.DEFAULT_INDEX;
        Objects.requireNonNull(ScanDecodeManager.getInstance());
        ScanDecodeManager.scanManager.enableDecoding(true);
    }
}
