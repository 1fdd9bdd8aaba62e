/*
 * Turns message 100 into a search: its obj, cast to String, becomes the presenter's keyword, and
 * then pullRefresh runs.
 */
package app.ui.warehouse

import android.os.Handler
import android.os.Message

import com.taldeto.code.ui.wh.WHGoodsActivity

class GoodsMessageHandler(private val activity: WHGoodsActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 100) {
            //接收搜索消息
            val presenter = activity.presenter
            val keyword = msg.obj as String
            presenter.keyword = keyword
            //搜索
            presenter.pullRefresh()
        }
        // All messages report handled, even unmatched codes.
        return true
    }


}
