/*
 * Loads every depot together with its stock for the bound view. It shows a loading message and
 * sends the request. The result goes to SupplierLoadResult, and on error
 * HideLoadingOnErrorDelegate is used.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import app.ui.warehouse.contract.DepotStockActions
import com.store.app.ui.module.warehouse.DepotStockView
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.MaterialDept
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepotStockPresenter : BasePresenter<DepotStockView>(), DepotStockActions {
    override fun loadDepotStock() {
        mRootView?.showLoading("正在加载...")
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getAllDepotWithStock()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(SupplierLoadResult(this), HideLoadingOnErrorDelegate(this))
        )
    }

    /**
     * Starts null, and no code in this class assigns it; it is exposed to Java as a plain field.
     */
    @JvmField var materialDepts: List<MaterialDept>? = null
}
