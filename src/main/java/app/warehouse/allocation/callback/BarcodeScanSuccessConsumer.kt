package app.warehouse.allocation.callback

import app.util.ToastUtils
import com.taldeto.code.net.vo.AllMaterial
import com.taldeto.code.net.vo.BaseWHResp
import io.reactivex.functions.Consumer

/**
 * The good found for the scanned [code]: it is cached for the next scan of the same code and
 * shown, unless stock is checked and there is none; an unknown code plays the error sound.
 */
class BarcodeScanSuccessConsumer(private val presenter: BarcodeScanPresenter, private val code: String) :
    Consumer<BaseWHResp<List<AllMaterial>>> {

    override fun accept(t: BaseWHResp<List<AllMaterial>>) {
        // Cleared before any early return so the next scan is accepted.
        presenter.busy = false
        // A code other than 200 and an empty or null list both count as not found; only the toast
        // text differs.
        val material = if (t.code == 200) t.data?.firstOrNull() else null
        if (material == null) {
            ToastUtils.show(if (t.code == 200) "未找到条码为 $code 的商品" else (t.msg ?: "查询失败，请稍后重试"))
            presenter.mRootView?.playErrorSound()
            return
        }
        // Cached before the stock check, so a refused good is still cached for a rescan.
        presenter.materialsByCode[code] = material
        // Same rule as for a cached good: stock first, then currentStock, a missing value is 0.0.
        val stock = material.stock ?: material.currentStock ?: 0.0
        // A stock of zero or below is refused only while checkStock is false.
        if (!presenter.checkStock && stock <= 0) {
            ToastUtils.show("${material.name} 商品库存为零，请入库")
            presenter.mRootView?.playErrorSound()
        } else {
            presenter.mRootView?.showScanSuccess()
            presenter.mRootView?.showMaterial(material)
        }
    }
}
