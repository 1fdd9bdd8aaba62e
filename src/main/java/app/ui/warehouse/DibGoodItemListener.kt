package app.ui.warehouse

import android.widget.TextView
import app.wh.adapter.GoodsChangeListener
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.EditDibNoteActivity

/** Changes to the transfer note's goods: the count label follows, a new quantity is stock-checked first. */
class DibGoodItemListener(private val activity: EditDibNoteActivity) : GoodsChangeListener {
    override fun onChange() {
        // Shows the adapter's row count, e.g. 3 rows read "3 项".
        activity.findViewById<TextView>(R.id.tv_items)?.text = "${activity.adapter.count} 项"
    }

    override fun onValueChanged(position: Int, value: Double) {
        // The new quantity goes to the presenter's stock check rather than straight into the row.
        activity.presenter.updateGoodNumber(activity.adapter.getItem(position), value)
    }
}
