/*
 * Runs the format-choice list. The ticked names live in one in-memory set loaded from MMKV when
 * the adapter is built. Row views only mirror and edit that set, and the listener set in getView
 * writes the set back after each accepted change. Rows reuse their views through a holder kept in
 * the view's tag.
 */
package app.scan.code.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.main.common.util.BarcodeFormats
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.tencent.mmkv.MMKV

/**
 * The code formats the scanner can read, each with a box. The ticked names are saved under
 * KEY_SE_SCAN_FORMATS at every change; nothing saved means every format, so all rows start
 * ticked then. The last ticked format can't be cleared.
 */
class ScanFormatAdapter(var context: Context) : BaseAdapter() {

    private val formats: List<String> = BarcodeFormats.allFormats

    /**
     * LinkedHashSet keeps names in the order they were added.
     */
    private val checked: MutableSet<String> = LinkedHashSet<String>().apply {
        val saved = MMKV.defaultMMKV().decodeStringSet("KEY_SE_SCAN_FORMATS")
        if (saved.isNullOrEmpty()) addAll(formats) else addAll(saved)
    }

    override fun getCount(): Int = formats.size

    override fun getItem(position: Int): String = formats[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: FormatViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_scan_format, null)
            holder = FormatViewHolder(view.findViewById(R.id.tv_format_name), view.findViewById(R.id.cb_format_on))
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as FormatViewHolder
        }
        val format = formats[position]
        holder.tvName.text = format
        // The old listener is removed first, so a recycled row bound to another format does not
        // fire while its state is set.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = checked.contains(format)
        holder.checkBox.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                checked.add(format)
            } else if (checked.size <= 1) {
                ToastUtils.show(context.getString(R.string.scan_format_keep_one))
                button.isChecked = true
                return@setOnCheckedChangeListener
            } else {
                checked.remove(format)
            }
            // A HashSet copy is stored, which has no order; rows still follow the order of
            // formats.
            MMKV.defaultMMKV().encode("KEY_SE_SCAN_FORMATS", HashSet(checked))
        }
        return view
    }

    data class FormatViewHolder(val tvName: TextView, val checkBox: CheckBox)
}
