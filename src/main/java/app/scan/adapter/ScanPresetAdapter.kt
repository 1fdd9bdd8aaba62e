/*
 * Lists ScanPreset items in one of two modes. DEFAULT_MODE shows a navigation arrow on each row,
 * and any other mode shows a checkbox bound to the preset's checked flag. Rows come from presets,
 * which callers fill after construction, and getCount treats null as empty. Each
 * notifyDataSetChanged also invokes the PresetChangeCallback, and allChecked lets callers test
 * whether every preset is checked.
 */
package app.scan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.util.DateFormatter
import com.fjg.android.scan.R
import com.taldeto.code.db.model.ScanPreset

class ScanPresetAdapter(list: List<ScanPreset>?,
                        var context: Context,
                        var mode: Int,
                        var callback: PresetChangeCallback
) : BaseAdapter() {

    companion object {
        const val DEFAULT_MODE: Int = 0x00
    }

    // Starts empty; the constructor's list is not stored
    var presets: List<ScanPreset>? = null

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: VH
        var convertView = convertView
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_scan_preset, null)
            holder = VH(
                tvContent = convertView.findViewById(R.id.tv_content),
                tvDesc = convertView.findViewById(R.id.tv_desc),
                tvTime = convertView.findViewById(R.id.tv_time),
                checkBox = convertView.findViewById(R.id.checkbox),
                arrow =  convertView.findViewById(R.id.iv_arrow)
            )
            convertView.tag = holder
        } else {
            holder = convertView.tag as VH
        }

        holder.let {
            val item = getItem(position)
            // The arrow and the checkbox are mutually exclusive, and both are set on every bind,
            // so a recycled row follows the current mode.
            it.arrow.visibility = if (mode == DEFAULT_MODE) View.VISIBLE else View.GONE
            it.checkBox.visibility = if (mode != DEFAULT_MODE) View.VISIBLE else View.GONE
            it.checkBox.setOnCheckedChangeListener(null)
            // A null checked flag shows as unchecked. The listener is detached first so this
            // assignment does not reach the PresetCheckListener of the row's previous item.
            it.checkBox.isChecked = item?.checked ?: false
            it.checkBox.setOnCheckedChangeListener(PresetCheckListener(item,this))
            // Content holds up to two parts split by %gc%, each added in parentheses after the
            // name. Name N with content A%gc%B gives N(A)(B), and content A gives N(A). Any parts
            // after the second are dropped.
            val nameContent = item!!.content.split("%gc%")
            var fullTitle = item.name+ '(' + nameContent[0] + ')'
            fullTitle = if (nameContent.size > 1) fullTitle + '(' + nameContent[1] + ')' else fullTitle
            it.tvContent.text = fullTitle
            it.tvDesc.text = item.desc.let { desc ->  if (desc.isNullOrBlank()) context.getString(R.string.empty_desc) else desc}
            // Shows serverTime when it is positive, otherwise createTime, converted to a string
            // before formatting with argument 0.
            it.tvTime.text = DateFormatter.formatTime( null.let {
                getItem(position)!!.let {
                    where ->
                    if (where.serverTime > 0L) where.serverTime else where.createTime
                }
            }.toString(),0)
        }
        return convertView!!
    }

    override fun getItem(position: Int): ScanPreset? {
        // Returns null while presets is null. An index outside the list throws from List.get.
        return presets?.get(position)
    }

    /**
     * A null list gives false, an empty list gives true, and a preset whose checked is null counts
     * as unchecked.
     */
    fun allChecked():Boolean {
        if (presets == null) return false
        for (preset in presets!!) {
            if (preset.checked != true) return false
        }
        return true
    }

    override fun getCount(): Int {
        return presets?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The callback runs after the base notification on every refresh, even one that changes no
     * data.
     */
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        callback.callback()
    }


    data class VH(
        val tvContent : TextView,
        val tvDesc: TextView,
        val tvTime: TextView,
        val checkBox: CheckBox,
        val arrow:ImageView
    )



}
