package app.main.core.ui.wh

import android.app.Activity
import android.content.Intent
import com.taldeto.code.ui.wh.ScanCodesActivity
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * OK on "use these barcodes?" when leaving the barcode collecting scan: the codes go back to the
 * caller as "data" (a list of strings, oldest first) and the screen closes.
 */
class ExitConfirm(private val activity: ScanCodesActivity) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val codes = ArrayList<String>()
        activity.getCodes().asReversed().forEach { codes.add(it.code) }
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("data", codes))
        activity.finish()
    }
}
