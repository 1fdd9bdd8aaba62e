package app.ui.warehouse

import android.widget.TextView
import app.wh.adapter.GoodsChangeListener
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.EditRukuNoteActivity

/** Changes to the inbound note's goods: the count label follows, a new quantity is taken as is. */
class GoodsEventListener(private val activity: EditRukuNoteActivity) : GoodsChangeListener {
    override fun onChange() {
        // Shows the adapter's row count, e.g. 3 rows read "3 项".
        activity.findViewById<TextView>(R.id.tv_items)?.text = "${activity.adapter.count} 项"
    }

    override fun onValueChanged(position: Int, value: Double) {
        // No stock check: the value is written into the row, then the list is redrawn to show it.
        activity.adapter.getItem(position).operNumber = value
        activity.adapter.notifyDataSetChanged()
    }
}
