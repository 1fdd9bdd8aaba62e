package app.scan.code.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.fjg.android.scan.R

/**
 * The choices of how many codes one scan accepts; the row equal to [selected] shows the tick.
 * The screen reads [counts] and writes [selected] directly.
 */
class ScanCountAdapter(
    var context: Context,
    counts: List<String>? = null
) : BaseAdapter() {

    /**
     * Java callers pass the default-argument mask of the Kotlin form: a null list takes the
     * default choices.
     */
    constructor(context: Context, counts: List<String>?, mask: Int) : this(context, counts)

    /**
     * A null list takes DEFAULT_COUNTS, which contains the starting selection "10". A custom list
     * without "10" shows no tick at first.
     */
    @JvmField
    var counts: List<String> = counts ?: DEFAULT_COUNTS

    /** Exact string match against [counts]: "10" matches, "10 " does not. */
    @JvmField
    var selected: String = "10"

    override fun getCount(): Int = counts.size

    override fun getItem(position: Int): String = counts[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ScanCountViewHolder
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the row's root are not applied.
            view = View.inflate(context, R.layout.item_scan_gap_time, null)
            holder = ScanCountViewHolder(view.findViewById(R.id.tv_name), view.findViewById(R.id.iv_yes))
            // The holder saves the findViewById lookups when the row is recycled.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ScanCountViewHolder
        }
        val count = counts[position]
        // The count is filled into the scan_count_shuff string resource.
        holder.tvName.text = context.getString(R.string.scan_count_shuff, count)
        // Only a row equal to selected shows the tick. If counts has no duplicates, at most one
        // row is ticked.
        holder.ivYes.visibility = if (selected == count) View.VISIBLE else View.GONE
        return view
    }

    data class ScanCountViewHolder(val tvName: TextView, val ivYes: ImageView)

    companion object {
        @JvmField
        val DEFAULT_COUNTS: List<String> = listOf("1", "2", "3", "4", "5", "6", "8", "10", "15", "20")
    }
}
