package app.warehouse.allocation.callback

import app.util.ToastUtils
import io.reactivex.functions.Consumer

/**
 * The lookup of the scanned code failed: the next scan is accepted again and the error sound
 * plays.
 */
class BarcodeScanErrorConsumer(private val presenter: BarcodeScanPresenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Cleared first so a failed lookup doesn't block the next scan.
        presenter.busy = false
        ToastUtils.show(t.message ?: "查询失败，请稍后重试")
        presenter.mRootView?.playErrorSound()
    }
}
