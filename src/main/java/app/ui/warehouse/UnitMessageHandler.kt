/*
 * Routes message 10, whose obj is a String keyword, to presenter.search; other codes are ignored
 * but still reported as handled.
 */
package app.ui.warehouse

import android.os.Handler
import android.os.Message

import com.taldeto.code.ui.wh.WhUnitActivity

class UnitMessageHandler(private val activity: WhUnitActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 10) {//搜索关键字
            val keyword = msg.obj as String
            activity.presenter.search(keyword)
        }
        return true
    }
}
