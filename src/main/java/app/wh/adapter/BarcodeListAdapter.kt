/*
 * A ListView adapter over a list that may be null; a null list counts as empty. Each row view
 * keeps a Holder in its tag, so the child views are looked up only when a row is first inflated.
 */
package app.wh.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.MaterialBarcode

/**
 * Rows of one good's barcodes: the code, its unit and its prices.
 */
class BarcodeListAdapter(private val context: Context, private val codes: List<MaterialBarcode>?) : BaseAdapter() {

    private class Holder(val code: TextView, val unit: TextView, val desc: TextView)

    override fun getCount(): Int = codes?.size ?: 0

    /**
     * Throws when codes is null; getCount reports 0 in that case, so the list does not ask for
     * items.
     */
    override fun getItem(position: Int): MaterialBarcode = codes!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: View.inflate(context, R.layout.item_wh1_barcode, null).also {
            it.tag = Holder(it.findViewById(R.id.tv_code), it.findViewById(R.id.tv_unit), it.findViewById(R.id.tv_desc))
        }
        val holder = view.tag as Holder
        val item = codes!![position]
        holder.code.text = item.barCode
        holder.unit.text = item.commodityUnit ?: ""
        // Each missing price prints "-". Example: a purchase price of 3.5 with no other prices
        // fills only the first slot, and the other three show "-".
        holder.desc.text = "进价 ${item.purchaseDecimal ?: "-"} , 零售价 ${item.commodityDecimal ?: "-"} , " +
                "批发价 ${item.wholesaleDecimal ?: "-"} , 最低价 ${item.lowDecimal ?: "-"}"
        return view
    }
}
