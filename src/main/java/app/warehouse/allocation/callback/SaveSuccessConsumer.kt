package app.warehouse.allocation.callback

import com.taldeto.code.net.vo.BaseWHResp
import com.taldeto.code.net.vo.WHGoodVo
import io.reactivex.functions.Consumer

/**
 * The good was saved: an edited good (id > 0) goes back to the screen as updated, a new one as
 * added; any other code shows the server's message.
 */
class SaveSuccessConsumer(private val presenter: UploadPresenter, private val good: WHGoodVo) :
    Consumer<BaseWHResp<Map<String, String>>> {

    override fun accept(t: BaseWHResp<Map<String, String>>) {
        // Loading is hidden before the code is read, on every path.
        presenter.mRootView?.hideLoading()
        if (t.code == 200) {
            // Same rule as the error path: a null, zero or negative id means a new good.
            if ((good.id ?: 0L) > 0L) {
                presenter.mRootView?.onUpdateSuccess(good)
            } else {
                presenter.mRootView?.addSuccess()
            }
        } else {
            val msg = t.msg
            // A null or empty msg falls back to the fixed text.
            presenter.mRootView?.showError(if (msg.isNullOrEmpty()) "保存失败，请稍后重试" else msg)
        }
    }
}
