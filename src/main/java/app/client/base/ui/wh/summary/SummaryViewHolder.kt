package app.client.base.ui.wh.summary

import android.widget.TextView
import com.taldeto.code.net.vo.AllMaterial

/**
 * The total line under a list of scanned goods: [getTotal] adds up the counts of the goods in the
 * list as it is now, and [totalView] shows it.
 */
class SummaryViewHolder(@JvmField val totalView: TextView, private val materials: List<AllMaterial>) {

    fun getTotal(): Double = materials.sumOf { it.count }

    /** Shows the current total. */
    fun refresh() {
        totalView.text = "总计：${getTotal()}"
    }
}
