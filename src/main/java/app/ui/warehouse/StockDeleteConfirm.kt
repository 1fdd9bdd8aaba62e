package app.ui.warehouse

import com.afollestad.materialdialogs.MaterialDialog
import com.taldeto.code.ui.wh.StockDetailActivity

/**
 * Confirmed deletion of the note shown on the note detail screen.
 */
class StockDeleteConfirm(private val activity: StockDetailActivity) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // No position is passed; the presenter deletes the note it already loaded.
        activity.presenter.delete()
    }
}
