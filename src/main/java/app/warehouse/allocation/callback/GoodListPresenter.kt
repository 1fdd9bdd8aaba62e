/*
 * Drives a goods list screen that refreshes page 1 of goods matching `keyword` and deletes a
 * single good. Both requests run on the IO scheduler and deliver on the main thread to callback
 * objects holding this presenter. The delete callback also receives the deleted good.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import core.app.base.mvp.BasePresenter2
import app.ui.warehouse.view.GoodListView
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.WHGood
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodListPresenter : BasePresenter<GoodListView>(), BasePresenter2 {

    /**
     * Reset to 1 by `pullRefresh`. This class never increments it.
     */
    var page = 1
    var keyword: String = ""

    fun delete(good: WHGood) {
        mRootView?.showLoading("正在删除...")
        // `good.id!!` throws if the good has no id, before any request is made.
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .deleteGood(good.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteSuccessConsumer(this, good), DeleteErrorConsumer(this))

        addSubscription(addSubscription)
    }

    fun pullRefresh() {

        mRootView?.showLoading(MyApp.context.getString(R.string.loading))
        page = 1
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getListWithStock(20, page, keyword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(GoodsListLoadResult(this), GoodListErrorConsumer(this))
        addSubscription(addSubscription)
    }
}
