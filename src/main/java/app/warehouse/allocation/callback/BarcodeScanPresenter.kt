/*
 * Turns scan results into material lookups for the bound view. Each trimmed code first passes a
 * blank and busy check, then a time-based repeat filter. It is then looked up in the in-memory
 * materialsByCode cache, and only on a miss is it requested from the server. The busy flag is set
 * before the lookup. It is cleared here only on the cache path; on the network path, this
 * presenter is passed to the callbacks.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import app.ui.warehouse.contract.BarcodeScanActions
import app.ui.warehouse.contract.BarcodeScanView
import app.util.ToastUtils
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.AllMaterial
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import core.scan.common.ScanResult

class BarcodeScanPresenter : BasePresenter<BarcodeScanView>(), BarcodeScanActions {
    override fun onPositionChanged(position: Int) {
    }

    override fun handleResult(result: ScanResult) {
        if (busy || result.content.trim().isEmpty()) return
        // Ignore scans that follow the previous one too closely
        val currentTime = System.currentTimeMillis()
        // Any scan within 1000 ms of the last accepted one is dropped. lastTime moves only when a
        // scan is accepted.
        if (currentTime - lastTime < 1000) {
            return
        }
        // This also drops the same code up to 1500 ms later. For example, a repeat at 1200 ms is
        // dropped, while a different code at 1200 ms is accepted.
        if (result.content.trim() == lastCode && currentTime - lastTime < 1500) {
            return
        }
        lastTime = currentTime
        lastCode = result.content.trim()
        mRootView?.showDot(result)

        busy = true
        val localMaterial = materialsByCode[result.content.trim()]
        if (localMaterial != null) {
            // The stock field is preferred, then currentStock, then 0.0.
            val stock = localMaterial.stock ?: localMaterial.currentStock ?: 0.0
            // Zero or negative stock is rejected only when checkStock is false. Otherwise, the
            // material is shown regardless of stock.
            if (!checkStock && stock <= 0) {
                ToastUtils.show("${localMaterial.name} 商品库存为零，请入库")
                mRootView?.playErrorSound()
            } else {
                mRootView?.showScanSuccess()
                mRootView?.showMaterial(localMaterial)
            }
            // The cache path finishes synchronously, so the lock is released at once.
            busy = false
        } else {
            // Here busy stays true while the request runs, and further scans are ignored until
            // something clears it.
            addSubscription(
                RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                    .getMaterialByBarCode(result.content.trim(), needAllStock = true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        BarcodeScanSuccessConsumer(this, result.content.trim()),
                        BarcodeScanErrorConsumer(this)
                    )
            )
        }

    }

    override fun setCheckStock(stock: Boolean) {
        checkStock = stock
    }

    var lastTime = 0L
    var lastCode = ""
    var busy = false
    @JvmField
    var checkStock = true
    /**
     * The cache is keyed by trimmed barcode text; the code shown only reads from it.
     */
    var materialsByCode = HashMap<String, AllMaterial>()
}
