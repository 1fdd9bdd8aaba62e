package app.ui.warehouse

import android.widget.TextView
import app.wh.adapter.GoodsChangeListener
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.EditChukuNoteActivity

/**
 * Row changes in the outbound bill's goods: a removed row updates the item count, a new quantity
 * goes to the presenter (which checks it against the stock).
 */
class GoodsPickCallback(private val activity: EditChukuNoteActivity) : GoodsChangeListener {

    override fun onChange() {
        activity.findViewById<TextView>(R.id.tv_items)?.text = "${activity.adapter.count} 项"
    }

    override fun onValueChanged(position: Int, value: Double) {
        activity.presenter.updateOperNumber(activity.adapter.getItem(position), value)
    }
}
