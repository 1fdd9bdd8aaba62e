/*
 * Shows units as one-line list rows, reusing inflated rows through a ViewHolder in the view tag.
 * The list lives in a mutable property that callers may replace; a null list gives a count of 0.
 * getItem and getItemId use !! and throw on a null list.
 */
package app.wh.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHUnit

class UnitAdapter(var context: Context, units:ArrayList<WHUnit>?):BaseAdapter() {
    /**
     * Kept as a var property so callers can swap the list after construction.
     */
    var units: ArrayList<WHUnit>? = units
    data class ViewHolder(
        val title:TextView
    )

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view : View
        if (convertView==null){
            view = View.inflate(this.context, R.layout.item_wh_unit, null)
            viewHolder= ViewHolder(view.findViewById(R.id.tv_title))
            view.tag=viewHolder
        }else{
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        units!![position].apply {
            // The basic unit is shown when present, and the unit name otherwise.
            viewHolder.title.text=basicUnit ?:name
        }
        return view
    }

    override fun getCount(): Int {
        return units?.size ?:0
    }

    override fun getItem(position: Int): Any {
        return units!![position]
    }

    override fun getItemId(position: Int): Long {
        // Throws if the unit has no id.
        return units!![position].id!!
    }
}
