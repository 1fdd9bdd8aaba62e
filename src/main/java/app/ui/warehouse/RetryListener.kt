package app.ui.warehouse

import android.view.View
import com.taldeto.code.ui.wh.DepotMaterialsActivity

/** The retry button of the error state: loads the depot's goods again from the first page. */
class RetryListener(private val activity: DepotMaterialsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Shares pullRefresh with RefreshListener, so both restart from the first page.
        activity.presenter.pullRefresh()
    }
}
