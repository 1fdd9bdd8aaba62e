/*
 * Searches and pages materials for the bound list view. The last search text is kept in keyword,
 * so loadMore and pullRefresh repeat the same query. pageNo holds the page that loadMore fetches.
 * Only pullRefresh resets it. Each call reports through its own pair of success and error
 * consumers that receive this presenter.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import app.ui.warehouse.contract.MaterialListActions
import app.ui.warehouse.allocation.SimpleGoodView
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MaterialListPresenter : BasePresenter<SimpleGoodView>(), MaterialListActions {
    /**
     * The search always asks for page 1 with 99999 rows, and it leaves pageNo unchanged.
     */
    override fun search(text: String) {
        keyword = text
        mRootView?.showLoading("正在加载...")
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .findMaterials(
                    q = keyword,
                    categoryId = null,
                    depotId = null,
                    zeroStock = 1,
                    page = 1,
                    rows = 99999
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SimpleGoodParseConsumer(this), MaterialListErrorConsumer(this))
        )
    }

    /**
     * No loading message is shown, and pageNo is sent as it stands. Nothing in this method
     * advances it.
     */
    override fun loadMore() {
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .findMaterials(
                    q = keyword,
                    categoryId = null,
                    depotId = null,
                    zeroStock = 1,
                    page = pageNo,
                    rows = 20
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadMoreSimpleGoodsConsumer(this), LoadFailureConsumer(this))
        )
    }

    override fun pullRefresh() {
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.loading))
        // The reset happens before the request, so the query sent and any later loadMore start
        // from page 1.
        pageNo = 1
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .findMaterials(
                    q = keyword,
                    categoryId = null,
                    depotId = null,
                    zeroStock = 1,
                    page = pageNo,
                    rows = 20
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshGoodsConsumer(this), StockErrorConsumer(this))
        )
    }

    var keyword: String = ""
    /**
     * Exposed to Java as a field, so code outside this class can move it between loadMore calls.
     */
    @JvmField var pageNo: Int = 1
}
