package app.main.core.ui.wh

import android.content.DialogInterface
import com.taldeto.code.ui.wh.ScanCodesActivity

/**
 * While the dialog is shown the camera stops decoding, so no code lands in the list behind it.
 */
class DeleteNegative(private val activity: ScanCodesActivity) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // DeleteDismiss resumes decoding when the dialog goes away.
        activity.pauseScan()
    }
}
