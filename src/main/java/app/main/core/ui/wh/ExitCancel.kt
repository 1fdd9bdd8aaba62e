package app.main.core.ui.wh

import android.content.DialogInterface
import com.taldeto.code.ui.wh.ScanCodesActivity

/**
 * The leave question of the barcode collecting scan is gone: if the screen stays, scanning goes
 * on.
 */
class ExitCancel(private val activity: ScanCodesActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (!activity.isFinishing) {
            activity.resumeScan()
        }
    }
}
