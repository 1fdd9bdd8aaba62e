package app.ui.warehouse

import com.afollestad.materialdialogs.MaterialDialog
import com.taldeto.code.ui.wh.WHKehusActivity

/**
 * Confirmed deletion of the customer at [position] of the customer list.
 */
class CustomerDeleteConfirm(private val activity: WHKehusActivity, private val position: Int) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // The position must still match the list when confirmed; a null customer id throws.
        val customer = activity.customers[position]
        activity.presenter.delete(customer.id!!)
    }
}
