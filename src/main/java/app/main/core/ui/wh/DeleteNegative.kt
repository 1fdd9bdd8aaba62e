package app.main.core.ui.wh

import android.content.DialogInterface
import com.taldeto.code.ui.wh.ScanCodesActivity

/**
 * The delete question of the barcode collecting scan is showing: the camera pauses meanwhile.
 */
class DeleteNegative(private val activity: ScanCodesActivity) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        activity.pauseScan()
    }
}
