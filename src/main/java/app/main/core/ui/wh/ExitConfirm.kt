package app.main.core.ui.wh

import android.app.Activity
import android.content.Intent
import com.taldeto.code.ui.wh.ScanCodesActivity
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * The scanned codes are confirmed: they go back to the caller as "data" (the code texts, in list
 * order) and the screen closes.
 */
class ExitConfirm(private val activity: ScanCodesActivity) : MaterialDialog.SingleButtonCallback {

    override fun a(dialog: MaterialDialog, which: DialogAction) {
        val codes = ArrayList<String>()
        // Only each entry's code text is sent; an empty list still returns RESULT_OK.
        activity.getCodes().forEach { codes.add(it.code) }
        // Set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("data", codes))
        activity.finish()
    }
}
