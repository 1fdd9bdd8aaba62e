package app.ui.warehouse

import android.widget.TextView
import app.wh.adapter.GoodsChangeListener
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.EditRukuNoteActivity

/**
 * Row changes in the inbound bill's goods: a removed row updates the item count, a new quantity
 * is kept on the good (inbound needs no stock check).
 */
class GoodsEventListener(private val activity: EditRukuNoteActivity) : GoodsChangeListener {

    override fun onChange() {
        activity.findViewById<TextView>(R.id.tv_items)?.text = "${activity.adapter.count} 项"
    }

    override fun onValueChanged(position: Int, value: Double) {
        activity.adapter.getItem(position).operNumber = value
        activity.adapter.notifyDataSetChanged()
    }
}
