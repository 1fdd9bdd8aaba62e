package app.main.core.ui.wh

import android.content.DialogInterface
import com.taldeto.code.ui.wh.ScanCodesActivity

/**
 * The delete question of the barcode collecting scan is gone: scanning goes on.
 */
class DeleteDismiss(private val activity: ScanCodesActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.resumeScan()
    }
}
