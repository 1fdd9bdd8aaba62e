package app.main.core.ui.wh

import android.content.DialogInterface
import com.taldeto.code.ui.wh.ScanCodesActivity

/**
 * The dialog is gone: the camera decodes again.
 */
class DeleteDismiss(private val activity: ScanCodesActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // Runs on every dismissal, confirmed or cancelled, undoing the pause on show.
        activity.resumeScan()
    }
}
