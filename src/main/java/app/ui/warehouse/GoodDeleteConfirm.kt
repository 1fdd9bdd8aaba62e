package app.ui.warehouse

import com.afollestad.materialdialogs.MaterialDialog
import com.taldeto.code.ui.wh.WHGoodsActivity

/**
 * Confirmed deletion of the good at [position] of the goods list.
 */
class GoodDeleteConfirm(private val activity: WHGoodsActivity, private val position: Int) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // Throws if the adapter or its list is null or the position is out of range.
        val good = activity.adapter!!.b_3!![position]
        activity.presenter.delete(good)
    }
}
