package app.ui.warehouse

import com.afollestad.materialdialogs.MaterialDialog
import com.taldeto.code.ui.wh.WHHouseActivity

/**
 * Confirmed deletion of the depot at [position] of the depot list.
 */
class HouseDeleteConfirm(private val activity: WHHouseActivity, private val position: Int) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // The position must still match the list when confirmed; a null depot id throws.
        val house = activity.houses[position]
        activity.presenter.delete(house.id!!)
    }
}
