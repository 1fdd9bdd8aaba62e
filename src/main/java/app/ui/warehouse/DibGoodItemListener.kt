package app.ui.warehouse

import android.widget.TextView
import app.wh.adapter.GoodsChangeListener
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.EditDibNoteActivity

/**
 * Row changes in the transfer bill's goods: a removed row updates the item count, a new quantity
 * goes to the presenter (which checks it against the stock of the source depot).
 */
class DibGoodItemListener(private val activity: EditDibNoteActivity) : GoodsChangeListener {

    override fun onChange() {
        activity.findViewById<TextView>(R.id.tv_items)?.text = "${activity.adapter.count} 项"
    }

    override fun onValueChanged(position: Int, value: Double) {
        activity.presenter.updateGoodNumber(activity.adapter.getItem(position), value)
    }
}
