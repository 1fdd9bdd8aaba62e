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
 * Rows of the stock warning list: image, name, barcode, depot and the current stock against the
 * safe range.
 */
class LowStockAdapter(val context: Context) : BaseAdapter() {

    var items: List<LowMaterial> = emptyList()

    private class ViewHolder(
        val image: ImageView,
        val name: TextView,
        val code: TextView,
        val depot: TextView,
        val stock: TextView
    )

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): LowMaterial = items[position]

    override fun getItemId(position: Int): Long = items[position].mid ?: position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_wh2_low_stock, null)
            holder = ViewHolder(
                view.findViewById(R.id.imageView),
                view.findViewById(R.id.tv_name),
                view.findViewById(R.id.tv_code),
                view.findViewById(R.id.tv_depot),
                view.findViewById(R.id.tv_stock)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val item = items[position]
        holder.name.text = item.mname
        holder.code.text = item.barCode ?: ""
        holder.depot.text = item.depotName ?: ""
        holder.stock.text = "库存 ${item.currentNumber ?: 0.0}${item.unitName}" +
                " (${item.lowSafeStock ?: "-"} ~ ${item.highSafeStock ?: "-"})"
        val imgName = item.mimageName
        if (imgName.isNullOrEmpty()) {
            holder.image.setImageResource(R.drawable.ic_empty_good)
        } else {
            // only the first of the comma-separated image names is shown
            Glide.with(context).load("${HostManager.getWHHost()}/jshERP-boot/systemConfig/static/${imgName.split(",").first()}")
                .into(holder.image)
        }
        return view
    }
}
