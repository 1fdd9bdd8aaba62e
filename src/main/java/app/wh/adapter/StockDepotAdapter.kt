/*
 * Shows one row per depot with its depot name and current stock, reusing inflated rows through a
 * VH holder in the view tag. The list sits in depts, which callers assign directly; assigning it
 * does not refresh the list, and while it is null the count is 0.
 */
package app.wh.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.MaterialDept

class StockDepotAdapter(var context: Context): BaseAdapter() {
    var depts : List<MaterialDept>? = null
    data class  VH(
        val deptName: TextView,
        val stock: TextView
    )
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: VH
        val view: View
        if (convertView == null){
            view = View.inflate(context, R.layout.item_depot_stock, null)
            viewHolder= VH(
                view.findViewById(R.id.tv_depot_name),
                view.findViewById(R.id.tv_depot_count)
            )
            view.tag=viewHolder
        }else{
            view=convertView
            viewHolder= view.tag as VH
        }
        /**
         * The !! holds because rows exist only while depts is non-null; a null stock is shown as
         * 0.
         */
        getItem(position)!!.apply {
            viewHolder.deptName.text=name
            viewHolder.stock.text=(currentStock?:0).toString()
        }
        return view
    }

    override fun getItem(position: Int): MaterialDept? {
        return depts?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Gives -1 when the list or the depot's id is null.
        return depts?.get(position)?.id ?:-1
    }

    override fun getCount(): Int {
        return depts?.size ?:0
    }

}
