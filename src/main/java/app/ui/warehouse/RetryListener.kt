package app.ui.warehouse

import android.view.View
import com.taldeto.code.ui.wh.DepotMaterialsActivity

/**
 * The retry button of a depot's goods list error page: loads the first page again.
 */
class RetryListener(private val activity: DepotMaterialsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.presenter.pullRefresh()
    }
}
