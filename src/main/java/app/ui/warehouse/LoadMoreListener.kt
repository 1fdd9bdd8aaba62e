package app.ui.warehouse

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.taldeto.code.ui.wh.DepotMaterialsActivity

/**
 * Scrolling to the end of a depot's goods list asks the presenter for the next page.
 */
class LoadMoreListener(private val activity: DepotMaterialsActivity) : OnLoadMoreListener {

    override fun a(refreshLayout: RefreshLayout) {
        activity.presenter.loadMore()
    }
}
