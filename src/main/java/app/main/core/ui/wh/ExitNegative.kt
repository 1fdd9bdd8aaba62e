package app.main.core.ui.wh

import com.taldeto.code.ui.wh.ScanCodesActivity
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * Cancel on "use these barcodes?" when leaving the barcode collecting scan: the screen closes
 * without handing the codes back.
 */
class ExitNegative(private val activity: ScanCodesActivity) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        activity.finish()
    }
}
