/*
 * Loads warning-stock records for the bound view, filtered by the stored keyword and the selected
 * depot. Setting the keyword only stores it. Setting the depot stores it and reloads at once.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import app.ui.warehouse.contract.LowStockPresenter
import app.ui.warehouse.contract.LowStockView
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.WHHouse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WarningStockPresenter : BasePresenter<LowStockView>(), LowStockPresenter {

    override fun setKeyword(keyword: String) {
        // Stores the keyword without reloading; it takes effect on the next loadData call.
        this.keyword = keyword
    }

    override fun loadData() {
        mRootView?.showLoading("加载中...")
        // With no depot chosen, a null depot id is sent. The other arguments are fixed at 90000
        // and 1.
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .findWarningStock(90000, 1, keyword, house?.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WarningStockSuccessConsumer(this), WarningStockErrorConsumer(this))
        )
    }

    override fun setDepot(house: WHHouse) {
        this.house = house
        // Choosing a depot triggers a reload at once.
        loadData()
    }

    @JvmField
    var keyword: String = ""
    var house: WHHouse? = null
}
