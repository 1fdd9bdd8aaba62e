/*
 * Saves a material once a duplicate check has come back. It runs as the success callback of that
 * check and receives the form values in its constructor. On a 200 response whose status is false,
 * it builds a WHGoodVo from the form values. Any missing fields are filled from the existing good
 * or from fixed defaults. It then sends either an update or a create request, and hands the result
 * to SaveSuccessConsumer or SaveErrorConsumer through the owning UploadPresenter. The shared
 * loading indicator is hidden first and shown again only if a save request follows.
 */
package app.warehouse.allocation.callback

import app.util.ToastUtils
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.BaseWHResp
import com.taldeto.code.net.vo.WHBarcode
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.net.vo.WHGoodVo
import com.taldeto.code.net.vo.WHKucun
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * When good is null, the built WHGoodVo gets id 0 and the create endpoint. When good is present,
 * its id, flags and unit data are carried into the saved object.
 */
class AddMaterialPresenter(
    private val presenter: UploadPresenter,
    private val good: WHGood?,
    private val name: String,
    private val unit: String,
    private val barcodes: ArrayList<WHBarcode>,
    private val stockList: ArrayList<WHKucun>?,
    private val standard: String,
    private val model: String,
    private val color: String,
    private val weight: String,
    private val deadline: String,
    private val code: String?
) : Consumer<Any> {
    /**
     * The loading shown for the duplicate check is hidden before anything else, so every outcome
     * ends with it hidden unless a save starts. A value that is not a BaseWHResp fails the cast.
     */
    override fun accept(t: Any) {
        presenter.mRootView?.hideLoading()
        val response = t as BaseWHResp<*>
        if (response.code == 200) {
            // The data must be a map with a Boolean under "status". A missing key or a non-map
            // value throws here instead of reaching a toast.
            val exist = (response.data as Map<*, *>)["status"] as Boolean
            if (!exist) {
                // Every barcode map gets the same unit and an empty sku, whatever each barcode
                // holds.
                val barcodeList = ArrayList<Any>().apply {
                    barcodes.forEach {
                        add(
                            mapOf(
                                "id" to it.id,
                                "barCode" to it.barCode,
                                "commodityUnit" to unit,
                                "sku" to "",
                                "purchaseDecimal" to it.purchaseDecimal,
                                "wholesaleDecimal" to it.wholesaleDecimal,
                                "lowDecimal" to it.lowDecimal
                            )
                        )
                    }
                }
                // A null stockList gives an empty list, so the saved object always carries a
                // non-null stock list.
                val kucunList = ArrayList<Any>().apply {
                    stockList?.forEach {
                        add(
                            mapOf(
                                "id" to it.id,
                                "name" to it.name,
                                "initStock" to it.initStock,
                                "lowSafeStock" to it.lowSafeStock,
                                "highSafeStock" to it.highSafeStock
                            )
                        )
                    }
                }
                val whGoodVo = WHGoodVo(
                    good?.id ?: 0L,
                    code,
                    name,
                    standard,
                    model,
                    color,
                    categoryId = good?.categoryId,
                    enableBatchNumber = good?.enableBatchNumber ?: "0",
                    enableSerialNumber = good?.enableSerialNumber ?: "0",
                    enabled = good?.enabled ?: true,
                    deleteFlag = good?.deleteFlag ?: "0",
                    expiryNum = if (deadline.isEmpty()) null else deadline.toInt(),
                    mfrs = good?.mfrs,
                    otherField1 = good?.otherField1 ?: "",
                    otherField2 = good?.otherField2 ?: "",
                    otherField3 = good?.otherField3 ?: "",
                    unit = unit,
                    unitName = good?.unitName ?: "",
                    unitId = good?.unitId,
                    weight = if (weight.isEmpty()) null else weight.toDouble(),
                    meList = barcodeList as List<Map<String, Any>>,
                    stock = kucunList as List<Map<String, Any>>
                )
                // An existing id means the material is updated, otherwise it is created
                val obs = if (whGoodVo.id!! > 0) {
                    presenter.mRootView?.showLoading("正在修改...")
                    // Both branches build the same WarHouse API against the WH host; only the
                    // endpoint differs. For example, a good with id 42 updates, and a null good
                    // (id 0) creates.
                    RetrofitCreateHelper.createApi(
                        WarHouse::class.java,
                        HostManager.INSTANCE.getWHHost()
                    ).updateMaterial(whGoodVo)
                } else {
                    presenter.mRootView?.showLoading("正在新增...")
                    RetrofitCreateHelper.createApi(
                        WarHouse::class.java,
                        HostManager.INSTANCE.getWHHost()
                    ).addMaterial(whGoodVo)
                }
                // The request runs on the io scheduler and reports on the main thread. Both
                // callbacks receive the built object, and the subscription is registered with the
                // owning presenter.
                presenter.addSubscription(
                    obs.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveSuccessConsumer(presenter = presenter, good = whGoodVo),
                            SaveErrorConsumer(
                                presenter = presenter,
                                good = whGoodVo
                            )
                        )
                )
            } else {
                // A true status stops here without any save request.
                ToastUtils.show("商品已存在")
            }
        } else {
            // Any code other than 200 ends with this toast, and no existence check is read.
            ToastUtils.show("请稍后重试")
        }
    }

}
