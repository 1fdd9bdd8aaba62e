package app.ui.warehouse

import com.afollestad.materialdialogs.MaterialDialog
import com.taldeto.code.ui.wh.WhUnitActivity

/**
 * Confirmed deletion of the unit at [position] of the unit list.
 */
class UnitDeleteConfirm(private val activity: WhUnitActivity, private val position: Int) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // Throws if the unit list is null, the position is out of range or the unit id is null.
        val unit = activity.adapter.units!![position]
        activity.presenter.delete(unit.id!!)
    }
}
