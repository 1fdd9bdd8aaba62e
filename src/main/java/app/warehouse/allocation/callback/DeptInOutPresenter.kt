/*
 * Drives one stock-in/out bill screen. A bill is first found by its number, then its detail lines
 * are loaded. The loaded bill is kept in bill, which toggleAudit, delete, update and canAudit all
 * read. Each request shows a loading message and reports through a success and error consumer pair
 * that receives this presenter.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import app.ui.warehouse.contract.DeptInOutActions
import app.client.core.ui.warehouse.contract.DeptInOutView
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.DepotHeadStatus
import com.taldeto.code.net.vo.DeptInOut
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeptInOutPresenter : BasePresenter<DeptInOutView>(), DeptInOutActions {
    override fun loadBillByNumber(number: String) {
        mRootView?.showLoading("正在加载...")
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .findDepotHeadByNo(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeptInOutLoadConsumer(this), DeptInOutErrorConsumer(this))
        )
    }

    /**
     * The bill is stored before the request, so the later actions use it even if loading the
     * details fails. A null id throws here.
     */
    override fun loadBillDetails(data: DeptInOut) {
        bill = data
        mRootView?.showLoading("正在加载...")
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getStockDetailList(data.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MaterialListConsumer(this), StockDetailErrorConsumer(this))
        )
    }

    override fun toggleAudit() {
        // Without a loaded bill, the toggle does nothing.
        val bill = bill ?: return
        // Status "1" means audited, so the action reverses the audit
        val status = if (bill.status == "1") 0 else 1
        // The ids are sent as a comma-terminated list. For example, id 15 becomes "15,".
        val ids = "${bill.id},"
        val tip = if (bill.status == "1") {
            "反审核"
        } else {
            "审核"
        }
        // The same tip text is reused for the loading message and passed to both callbacks.
        mRootView?.showLoading("正在$tip...")
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .batchSetNoteStatus(DepotHeadStatus(ids, status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    StatusUpdateConsumer(this, status, tip),
                    ErrorWithMessageConsumer(this, tip)
                )
        )
    }

    /**
     * Calling this before a bill with an id is loaded throws from the non-null assertions.
     */
    override fun delete() {
        mRootView?.showLoading("正在删除...")
        addSubscription(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .deleteDepotHead(bill!!.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeptInOutDeleteConsumer(this), DeleteErrorConsumer(this))
        )
    }

    /**
     * Re-shows the stored bill, and does nothing when none is loaded.
     */
    override fun update() {
        val bill = bill
        if (bill != null) {
            mRootView?.showBill(bill)
        }
    }

    /**
     * Returns true when no bill is loaded, since null differs from "1".
     */
    override fun canAudit(): Boolean {
        return bill?.status != "1"
    }

    var bill: DeptInOut? = null
}
