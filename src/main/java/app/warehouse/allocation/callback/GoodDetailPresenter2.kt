/*
 * Backs a single good's detail screen. It holds the good and fetches that good's barcode list and
 * its stock in every depot. `setGood` must come first, because `mWhGood` uses `Delegates.notNull`
 * and any read before assignment throws `IllegalStateException`. `onGoodLoaded` merges freshly
 * fetched fields into the held good, shows it, and then repeats both fetches. Those fetches run
 * independently, so their results can arrive in either order. The callbacks receive this
 * presenter.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import app.warehouse.allocation.GoodDetailContract2
import app.warehouse.allocation.GoodDetailView
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.MaterialBarcode
import com.taldeto.code.net.vo.MaterialDept
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.net.vo.WHGoodVo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

class GoodDetailPresenter2 : BasePresenter<GoodDetailView>(), GoodDetailContract2 {

    private var mWhGood: WHGood by Delegates.notNull()

    /**
     * Public and never assigned in this class. It stays null unless code outside sets it.
     */
    var depts: List<MaterialDept>? = null

    var barcodes:List<MaterialBarcode>? = null

    override fun getCodes(): List<MaterialBarcode> {
        // Returns a new empty list while `barcodes` is null, so callers never get null.
        return barcodes ?: mutableListOf()
    }

    override fun setGood(whGood: WHGood) {
        mWhGood = whGood
        this.loadMaterialDetails()
        this.loadDepotStock()
    }

    override fun onGoodLoaded(good: WHGoodVo) {
        // Fields are copied onto the existing object instead of replacing it, so its id and other
        // unlisted fields survive. The reloads below depend on that id.
        currentGood().imgName = good.imgName
        currentGood().name = good.name
        currentGood().unitName = good.unitName
        currentGood().unit = good.unit
        currentGood().color = good.color
        currentGood().standard = good.standard
        currentGood().model = good.model
        currentGood().weight = good.weight
        currentGood().expiryNum = good.expiryNum
        mRootView?.showGood(currentGood())
        loadMaterialDetails()
        loadDepotStock()
    }

    fun currentGood(): WHGood = mWhGood

    override fun getGood(): WHGood = currentGood()

    fun loadMaterialDetails() {
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getMaterialDetailList(currentGood().id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(BarcodeListConsumer(this), MaterialDetailErrorConsumer)
        addSubscription(addSubscription)
    }

    fun loadDepotStock() {
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getAllDepotWithStock(currentGood().id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(DepotStockConsumer(this), NoOpConsumer.INSTANCE)
        this.addSubscription(addSubscription)
    }

    companion object {
        /** The presenter's delegated properties (the held good), as the Java callbacks name them. */
        @JvmField
        val PROPERTIES: Array<KProperty<Any>> = arrayOf(GoodDetailPresenter2::mWhGood)
    }
}
