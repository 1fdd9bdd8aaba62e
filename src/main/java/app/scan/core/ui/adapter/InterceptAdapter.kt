package app.scan.core.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.util.JsonUtils
import com.fjg.android.scan.R
import com.taldeto.code.data.ResultInterceptItem
import com.tencent.mmkv.MMKV

/**
 * The saved result-intercept rules, one row each: what the rule cuts and a box that turns it on or
 * off. Only ticked rules are applied by the scan screens; a tick is saved at once under
 * KEY_INTERCEPTS with the whole list, as the intercepts presenter saves it.
 */
class InterceptAdapter(
    var items: List<ResultInterceptItem>?,
    var context: Context
) : BaseAdapter() {

    override fun getCount(): Int = items?.size ?: 0

    /**
     * Null when items is null, but getCount is then 0, so the grid never asks.
     */
    override fun getItem(position: Int): ResultInterceptItem? = items?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: InterceptViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_result_intercept, null)
            holder = InterceptViewHolder(view.findViewById(R.id.tv_intercept_rule), view.findViewById(R.id.cb_intercept_on))
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as InterceptViewHolder
        }
        // Positions stay below getCount, so items and this row's rule are non-null here.
        val item = getItem(position)!!
        holder.tvRule.text = describe(item)
        // Cleared first so restoring a recycled row's tick does not fire the previous row's listener.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = item.checked
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            item.checked = isChecked
            // The whole list is stored, not only this rule, because the saved value is the full
            // rule list read back by the scan screens.
            MMKV.defaultMMKV().encode("KEY_INTERCEPTS", JsonUtils.toJson(ArrayList(items ?: emptyList())))
        }
        return view
    }

    /** The rule in words, e.g. "From after "#", up to before "*"". */
    private fun describe(item: ResultInterceptItem): String {
        val startChar = item.startChar
        // A start character wins over a start position; a negative position means from the head.
        val start = when {
            !startChar.isNullOrEmpty() -> context.getString(
                if (item.startInclude) R.string.intercept_start_char_include else R.string.intercept_start_char, startChar
            )
            item.startLocation >= 0 -> context.getString(R.string.intercept_start_location, item.startLocation)
            else -> context.getString(R.string.intercept_start_head)
        }
        val endChar = item.endChar
        // An end character wins over a count; a count of zero or less means up to the tail.
        val end = when {
            !endChar.isNullOrEmpty() -> context.getString(
                if (item.endInclude) R.string.intercept_end_char else R.string.intercept_end_char_exclude, endChar
            )
            item.endCount > 0 -> context.getString(R.string.intercept_end_count, item.endCount)
            else -> context.getString(R.string.intercept_end_tail)
        }
        val parts = arrayListOf(start, end)
        if (item.trim) parts.add(context.getString(R.string.intercept_trim))
        // Always start and end parts; trim adds a third, e.g. "start, end, trim".
        return parts.joinToString(", ")
    }

    data class InterceptViewHolder(val tvRule: TextView, val checkBox: CheckBox)
}
