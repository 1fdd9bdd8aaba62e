/*
 * Supplies a fixed list of gap time strings to a list, one row each, and shows a check mark on the
 * entry equal to selected. Rows are inflated once and reuse a holder kept in the view tag.
 * Changing selected through setSelected moves the mark on the next redraw.
 */
package app.scan.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.fjg.android.scan.R

class ScanGapTimeAdapter @JvmOverloads constructor(
    var context: Context,
    @JvmField var gapTimes: List<String> = arrayListOf(
        "0", "10", "50", "100", "150", "250", "300", "400", "500", "750", "1000", "1500", "2000"
    )
): BaseAdapter() {

    /**
     * Java callers pass the default-argument mask of the Kotlin form: a null list takes the
     * default gap times.
     */
    constructor(context: Context, gapTimes: List<String>?, mask: Int) : this(context) {
        if (gapTimes != null) this.gapTimes = gapTimes
    }

    /**
     * Starts at 300, one of the default entries, so a fresh adapter marks that row.
     */
    @JvmField var selected: String = "300"

    /** Marks the entry equal to time as selected; notifyDataSetChanged redraws the marks. */
    fun setSelected(time: String) {
        selected = time
    }

    override fun getCount(): Int {
        return gapTimes.size
    }

    override fun getItem(position: Int): String {
        return gapTimes[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View

        val viewHolder: ScanGapTimeViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_scan_gap_time, null)
            viewHolder = ScanGapTimeViewHolder(
                view.findViewById(R.id.tv_name),
                view.findViewById(R.id.iv_yes),
            )
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ScanGapTimeViewHolder
        }

        val gapTime = gapTimes[position]

        viewHolder.tvName.text = context.getString(R.string.scan_gap_time_shuff, gapTime)
        // Matching is plain string equality, so selected must be written exactly as the entry:
        // "300" matches, but "0300" does not.
        viewHolder.ivYes.visibility = if (selected == gapTime) View.VISIBLE else View.GONE

        return view
    }

    data class ScanGapTimeViewHolder(
        val tvName: TextView,
        val ivYes: ImageView
    )
}
