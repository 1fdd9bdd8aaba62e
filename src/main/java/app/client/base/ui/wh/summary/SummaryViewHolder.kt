package app.client.base.ui.wh.summary

import android.widget.TextView
import com.taldeto.code.net.vo.AllMaterial

/**
 * The summary row under a list of scanned goods: [totalView] shows the summed quantity of
 * [goods], read again each time [total] is asked for.
 */
class SummaryViewHolder(@JvmField val totalView: TextView, private val goods: List<AllMaterial>) {

    /**
     * The total is not cached but summed on every read, so changes to goods show on the next
     * refresh.
     */
    val total: Double
        get() = goods.sumOf { it.count }

    /** Shows the current total as "总计：<total>". */
    fun refresh() {
        totalView.text = "总计：$total"
    }
}
