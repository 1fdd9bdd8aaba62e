package app.wh.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.MaterialBarcode

/**
 * The barcodes of one good: code, its unit and its prices.
 */
class BarcodeListAdapter(val context: Context, private val codes: ArrayList<MaterialBarcode>?) : BaseAdapter() {

    private class ViewHolder(val code: TextView, val unit: TextView, val desc: TextView)

    override fun getCount(): Int = codes?.size ?: 0

    override fun getItem(position: Int): MaterialBarcode = codes!![position]

    override fun getItemId(position: Int): Long = codes!![position].id ?: position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_wh2_barcode, null)
            holder = ViewHolder(
                view.findViewById(R.id.tv_code),
                view.findViewById(R.id.tv_unit),
                view.findViewById(R.id.tv_desc)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val code = codes!![position]
        holder.code.text = code.barCode ?: ""
        holder.unit.text = code.commodityUnit ?: ""
        holder.desc.text = "进价 ${code.purchaseDecimal ?: "-"} , 零售价 ${code.commodityDecimal ?: "-"} , " +
                "批发价 ${code.wholesaleDecimal ?: "-"} , 最低售价 ${code.lowDecimal ?: "-"}"
        return view
    }
}
