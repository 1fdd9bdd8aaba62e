/*
 * Refresh listener whose a method calls getListWithStock on the WH host with 20 and the
 * presenter's current page and keyword. The call runs on the io scheduler and delivers results on
 * the main thread to the presenter's success and error callbacks. The resulting Disposable is
 * passed to presenter.addSubscription.
 */
package app.ui.warehouse

import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.ui.wh.WHGoodsActivity

import app.warehouse.allocation.callback.GoodsListErrorCallback
import app.warehouse.allocation.callback.GoodsListSuccessCallback

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsRefreshListener(private val activity: WHGoodsActivity) : OnRefreshListener {

    override fun a(refreshlayout: RefreshLayout) {
        val presenter = activity.presenter
        // The API object is built on every call, so the WH host is read again each time.
        val api: WarHouse = RetrofitCreateHelper.createApi(
            WarHouse::class.java, HostManager.INSTANCE.getWHHost()
        )
        val d = api.getListWithStock(20, presenter.page, presenter.keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GoodsListSuccessCallback(presenter),
                GoodsListErrorCallback(presenter)
            )
        presenter.addSubscription(d)
    }
}
