package app.main.core.ui.wh

import com.taldeto.code.ui.wh.ScanCodesActivity
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * OK on "delete this one?" of the barcode collecting scan: removes the code at [position].
 */
class DeleteConfirm(private val activity: ScanCodesActivity, private val position: Int) :
    MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        activity.presenter.doDelete(position)
    }
}
