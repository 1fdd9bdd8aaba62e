/*
 * Shows suppliers as list rows holding the name plus contact, phone and remark lines, reusing
 * inflated rows through a ViewHolder in the view tag. A null list gives a count of 0, so getView
 * is not called then. getItem and getItemId use !! and throw on a null list, and getItemId also
 * throws on a null id.
 */
package app.wh.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHSupplier

class SupplierAdapter(var context: Context, var suppliers: List<WHSupplier>?): BaseAdapter() {
    data class  ViewHolder(
        val title: TextView,
        val contact:TextView,
        val phone: TextView,
        val mark: TextView
    )
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view : View
        if (convertView==null){
            view = View.inflate(context, R.layout.item_wh_supplier, null)
            viewHolder = ViewHolder(
                view.findViewById(R.id.tv_title),
                view.findViewById(R.id.tv_contact),
                view.findViewById(R.id.tv_phone),
                view.findViewById(R.id.tv_mark)
            )
            view.tag=viewHolder
        }else{
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        val item = suppliers!![position]
        viewHolder.title.text=item.supplier
        /**
         * Each line gets a fixed label prefix, and a missing value is shown as "无", so every line
         * reads as its label plus a value.
         */
        viewHolder.contact.text= StringBuilder("联系人：").append(item.contacts?:"无").toString()
        viewHolder.phone.text=StringBuilder("联系方式：").append(item.telephone?:"无").toString()
        viewHolder.mark.text=StringBuilder("备注：").append( item.description?:"无").toString()
        return view
    }


    override fun getCount(): Int {
        return suppliers?.size ?:0
    }

    override fun getItem(position: Int): Any {
        return suppliers!![position]
    }

    override fun getItemId(position: Int): Long {
        return suppliers!![position].id!!
    }
}
