package app.main.core.ui.wh

import com.taldeto.code.ui.wh.ScanCodesActivity
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * The scanned codes are dropped: the screen closes without a result.
 */
class ExitNegative(private val activity: ScanCodesActivity) : MaterialDialog.SingleButtonCallback {

    override fun a(dialog: MaterialDialog, which: DialogAction) {
        // No setResult here, so the caller sees RESULT_CANCELED with no data.
        activity.finish()
    }
}
