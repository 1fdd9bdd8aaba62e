/*
 * Binds a list of AccurateCheck records to list rows, one row per record, inflating each row once
 * and caching its views in a holder stored in the view's tag. Each row shows the name, the mark, a
 * formatted time, a completed label and the number of items parsed from the record's JSON.
 */
package app.scan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.util.DateFormatter
import app.util.JsonUtils
import com.fjg.android.scan.R
import com.taldeto.code.data.AccurateItem
import com.taldeto.code.db.model.AccurateCheck

class AccurateCheckAdapter(var items: ArrayList<AccurateCheck>, var context: Context) : BaseAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): AccurateCheck {
        return items[position]
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val accurateCheck: AccurateCheckViewHolder
        // A null convertView means no row is being recycled. A recycled row reuses the holder from
        // its tag instead of searching the layout again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_scan_note2, null)
            accurateCheck = AccurateCheckViewHolder(
                convertView.findViewById(R.id.tv_name),
                convertView.findViewById(R.id.tv_desc),
                convertView.findViewById(R.id.tv_time),
                convertView.findViewById(R.id.tv_count),
                convertView.findViewById(R.id.tv_complete)
            )
            convertView.tag = accurateCheck
        } else {
            accurateCheck = convertView.tag as AccurateCheckViewHolder
        }
        val entity = items[position]
        // The JSON is parsed on every bind only to count its entries, so a record whose json holds
        // three items shows 3.
        val list = JsonUtils.parseList(entity.json, AccurateItem::class.java)
        accurateCheck.tvName.text = entity.name
        // A null or blank mark shows a fixed placeholder text instead of an empty field.
        accurateCheck.tvDesc.text = if (entity.mark.isNullOrBlank()) "\u65e0" else entity.mark
        // updateTime is used when it is positive, so a record with an updateTime of 0 shows its
        // createTime.
        val time = if (entity.updateTime > 0) entity.updateTime else entity.createTime
        accurateCheck.tvTime.text = DateFormatter.format(time.toString() + "", 0)
        accurateCheck.tvLabel.visibility = if (!entity.completed) View.GONE else View.VISIBLE
        accurateCheck.tvCount.text = "" + list.size
        return convertView!!
    }

    data class AccurateCheckViewHolder(
        val tvName: TextView,
        val tvDesc: TextView,
        val tvTime: TextView,
        val tvCount: TextView,
        val tvLabel: View
    )
}
