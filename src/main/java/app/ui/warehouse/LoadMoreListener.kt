package app.ui.warehouse

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.taldeto.code.ui.wh.DepotMaterialsActivity

/** Reaching the end of the depot's goods loads the next page. */
class LoadMoreListener(private val activity: DepotMaterialsActivity) : OnLoadMoreListener {
    override fun a(refreshLayout: RefreshLayout) {
        // Only forwards; no page number is kept here.
        activity.presenter.loadMore()
    }
}
