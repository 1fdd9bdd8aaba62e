package app.ui.warehouse

import com.afollestad.materialdialogs.MaterialDialog
import com.taldeto.code.ui.wh.WHGYSsActivity

/**
 * Confirmed deletion of the supplier at [position] of the supplier list.
 */
class SupplierDeleteConfirm(private val activity: WHGYSsActivity, private val position: Int) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        val supplier = activity.presenter.list!![position]
        activity.presenter.delete(supplier.id!!)
    }
}
