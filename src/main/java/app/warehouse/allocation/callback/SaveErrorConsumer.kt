package app.warehouse.allocation.callback

import com.taldeto.code.net.vo.WHGoodVo
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Saving the good failed: loading is hidden and the error names the step (update or add).
 */
class SaveErrorConsumer(private val presenter: UploadPresenter, private val good: WHGoodVo) :
    Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Timber.e(t)
        presenter.mRootView?.hideLoading()
        // A null, zero or negative id counts as a new good.
        val tip = if ((good.id ?: 0L) > 0L) "修改失败" else "新增失败"
        // With a message, the tip, a colon and the message are shown. Without one, the tip and the
        // fixed retry text.
        presenter.mRootView?.showError(t.message?.let { "$tip：$it" } ?: "$tip，请稍后重试")
    }
}
