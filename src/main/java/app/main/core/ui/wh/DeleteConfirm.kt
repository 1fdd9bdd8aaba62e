/*
 * A dialog confirm callback that removes one scanned code from the screen's list and refreshes the
 * list.
 */
package app.main.core.ui.wh

import com.taldeto.code.ui.wh.ScanCodesActivity
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * Confirmed removal of the code at [position] from the screen's scanned codes.
 */
class DeleteConfirm(private val activity: ScanCodesActivity, private val position: Int) : MaterialDialog.SingleButtonCallback {

    override fun a(dialog: MaterialDialog, which: DialogAction) {
        val codes = activity.getCodes()
        // The index check skips a position past the list end, such as 3 on a three-item list, so
        // nothing is removed or refreshed.
        if (codes is MutableList && position in codes.indices) {
            codes.removeAt(position)
            activity.notifyData()
        }
    }
}
