/*
 * A ListView adapter whose rows come from the replaceable items property. Assigning items does not
 * refresh the list by itself. Row views are reused with a Holder in their tag, and pictures are
 * loaded by Glide from the warehouse host's static path.
 */
package app.wh.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.vo.LowMaterial

/**
 * Rows of the stock warning list: picture, name, barcode, depot and current / safe stock.
 */
class LowStockAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Starts empty, so the list shows no rows before the first result is assigned.
     */
    var items: List<LowMaterial> = emptyList()

    private class Holder(val image: ImageView, val name: TextView, val code: TextView, val depot: TextView, val stock: TextView)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): LowMaterial = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: View.inflate(context, R.layout.item_wh1_low_stock, null).also {
            it.tag = Holder(it.findViewById(R.id.imageView), it.findViewById(R.id.tv_name), it.findViewById(R.id.tv_code),
                    it.findViewById(R.id.tv_depot), it.findViewById(R.id.tv_curr_stock))
        }
        val holder = view.tag as Holder
        val item = items[position]
        val img = item.mimageName
        if (img.isNullOrEmpty()) {
            // The placeholder is set explicitly so a reused row does not keep the previous item's
            // picture.
            holder.image.setImageResource(R.drawable.ic_empty_good)
        } else {
            // only the first of the comma-separated image names is shown
            Glide.with(context).load("${HostManager.INSTANCE.getWHHost()}/jshERP-boot/systemConfig/static/${img.split(",").first()}").into(holder.image)
        }
        holder.name.text = item.mname
        holder.code.text = item.barCode
        holder.depot.text = item.depotName
        // A null safety limit prints "-" instead of a number.
        val low = item.lowSafeStock?.let { "$it" } ?: "-"
        val high = item.highSafeStock?.let { "$it" } ?: "-"
        // Example: currentNumber null, unitName "kg" and no limits give "0.0kg (- ~ -)".
        holder.stock.text = "${item.currentNumber ?: 0.0}${item.unitName} ($low ~ $high)"
        return view
    }
}
