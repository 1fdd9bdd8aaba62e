package app.ui.warehouse

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.taldeto.code.ui.wh.DepotMaterialsActivity

/**
 * Pull to refresh on a depot's goods list: reloads the first page.
 */
class RefreshListener(private val activity: DepotMaterialsActivity) : OnRefreshListener {

    override fun a(refreshLayout: RefreshLayout) {
        activity.presenter.pullRefresh()
    }
}
