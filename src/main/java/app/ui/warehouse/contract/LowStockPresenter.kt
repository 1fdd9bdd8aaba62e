package app.ui.warehouse.contract

import app.main.core.ui.wh.contract.LowStockContract
import app.warehouse.allocation.callback.WarningStockPresenter
import com.taldeto.code.net.vo.WHHouse

/**
 * Presenter side of the stock warning list: keyword, depot filter, load.
 */
interface LowStockPresenter : LowStockContract {

    fun setKeyword(keyword: String)

    fun loadData()

    /**
     * Narrows the list to one depot's warnings.
     */
    fun setDepot(house: WHHouse)

    /**
     * invoke lets callers write LowStockPresenter() without naming WarningStockPresenter.
     */
    companion object {
        /** The stock warning screens' presenter (`LowStockPresenter()`). */
        operator fun invoke(): LowStockPresenter = WarningStockPresenter()
    }
}
