/*
 * Loads one depot's goods in pages of 20, filtered by a search keyword, and exports a chosen list
 * of goods. The fields `page`, `keyword` and `depot` are shared state that every request reads.
 * `setDepot` must be called first, because `pullRefresh` and `loadMore` only report
 * `LoadStatus.ERROR` to the view while `depot` is null. Each request runs on the IO scheduler and
 * delivers on the main thread to a callback object that receives this presenter. Each subscription
 * is passed to the base presenter's `addSubscription`.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import app.warehouse.allocation.DepotMaterialsPresenter
import app.ui.warehouse.allocation.DepotMaterialsView
import app.util.LoadStatus
import app.ext.finishLoadMore
import app.ext.finishRefresh
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.MaterialDept
import com.taldeto.code.net.vo.WHGood
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepotStockPresenter2 : BasePresenter<DepotMaterialsView>(), DepotMaterialsPresenter {


    /**
     * Page number sent with each request. `pullRefresh` resets it to 1, and `loadMore` sends its
     * current value without changing it.
     */
    var page: Int = 1
    /**
     * Sent as-is as the search filter. The empty default means a refresh before any search sends
     * an empty keyword.
     */
    var keyword: String = ""
    @JvmField var depot: MaterialDept? = null

    override fun searchResult(text: String) {
        // The keyword is stored before refreshing, so the page-1 request and any later `loadMore`
        // use the new text.
        keyword = text
        pullRefresh()
    }

    override fun doExport(goods: MutableList<WHGood>) {
        mRootView?.showLoading("正在导出...")
        // The export work in `ExportSource` runs on the IO thread, while the loading message shown
        // just before stays up until a callback handles the result.
        val addSubscription = Observable.unsafeCreate(ExportSource(this, goods))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ExportSuccessConsumer(this), ExportFailureConsumer(this))
        addSubscription(addSubscription)
    }


    override fun loadMore() {
        // Without a depot there is no id to query, so the load-more footer is closed as an error
        // instead of waiting.
        if (depot == null) {
            mRootView?.finishLoadMore(LoadStatus.ERROR)
            return
        }
        // Arguments are page size 20, the current page, the keyword, the depot id as a string, and
        // a fixed 0.
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getListWithStock(20, page, this.keyword, depot!!.id.toString(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(GoodsLoadMoreConsumer(this), GoodsLoadMoreErrorConsumer(this))
        addSubscription(addSubscription)
    }

    override fun setDepot(depot: MaterialDept?) {
        this.depot = depot
    }

    override fun pullRefresh() {
        if (depot == null) {
            mRootView?.finishRefresh(LoadStatus.ERROR)
            return
        }
        mRootView?.showLoading(MyApp.context.getString(R.string.loading))
        // The reset comes before the request is built, so a refresh always fetches the first page
        // whatever `loadMore` left behind.
        page = 1
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getListWithStock(20, page, this.keyword, depot!!.id.toString(), 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(GoodRefreshConsumer(this), ExportErrorConsumer(this))
        addSubscription(addSubscription)
    }
}
