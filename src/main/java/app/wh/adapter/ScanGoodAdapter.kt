/*
 * Binds a list of AllMaterial records to rows of a scanned-goods list, reusing each inflated row
 * through a VH holder kept in the row view's tag. For every row it loads the first listed image
 * from the WH host and highlights the row at DEFAULT_INDEX. It also fills the name, barcode and
 * description texts and wires the quantity button to listeners built from that row's record. Count
 * and rows come from list as it is at each call.
 */
package app.wh.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.ext.setOnClick
import com.fjg.android.scan.R
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.vo.AllMaterial
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.view.VerticalNumberButton
import com.taldeto.code.ui.wh.ScanGoodsActivity
import com.taldeto.code.ui.wh.callback.GoodCallback

/**
 * The context is cast to ScanGoodsActivity when the quantity button is tapped, so it must be that
 * activity or the tap throws.
 */
class ScanGoodAdapter(@JvmField val context: Context, val list: ArrayList<AllMaterial>, val callback: GoodCallback) : BaseAdapter() {
    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // The row position doubles as the id, so ids shift whenever items are inserted or removed.
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var vh = convertView

        val holder: VH
        // A null convertView means there is no row to recycle, so a row is inflated and its views
        // are looked up once and cached in the tag for later calls.
        if (null == vh) {
            vh = View.inflate(context, R.layout.item_scan_good, null)

            holder = VH(
                    vh.findViewById(R.id.imageView),
                    vh.findViewById(R.id.tv_name),
                    vh.findViewById(R.id.tv_code),
                    vh.findViewById(R.id.tv_desc),
                    vh.findViewById(R.id.btn_num),
                    vh.findViewById(R.id.ll_item)
            )
            vh.tag = holder
        } else {
            holder = vh!!.tag as VH
        }

        val g = list[position]
        if (!g.imgName.isNullOrEmpty()) {
            // Only the first comma-separated name is used: imgName "a.jpg,b.jpg" loads
            // "<host>/jshERP-boot/systemConfig/static/a.jpg".
            com.bumptech.glide.Glide.with(context).load("${HostManager.INSTANCE.getWHHost()}/jshERP-boot/systemConfig/static/${g.imgName!!.split(",").first()}").into(holder.imageView)
        } else {
            holder.imageView.setImageResource(R.drawable.ic_empty_good)
        }

        // Both branches are needed because a recycled row that once showed index 0 would otherwise
        // keep its highlight.
        if (position == DEFAULT_INDEX) {
            holder.item.setBackgroundColor(Color.parseColor("#33FF0000"))
        } else {
            holder.item.setBackgroundColor(Color.TRANSPARENT)
        }
        // The listener is rebuilt on every bind so it carries this position, not the one the
        // recycled view was first bound to.
        holder.item.setOnLongClickListener(AllMaterialLongClickListener(this, position))

        holder.tvName.text = g.name
        holder.tvCode.text = g.mBarCode
        // Missing fields print as "-", so standard "A4" with the rest null gives "A4 , - , - , -".
        holder.tvDesc.text = "${g.standard ?: "-"} , ${g.model ?: "-"} , ${g.color ?: "-"} , ${g.categoryName ?: "-"}"

        holder.btnNum.number = "${g.count}"

        holder.btnNum.setOnValueChangeListener(AllMaterialCountChangeListener(g))
        holder.btnNum.setOnClick {
            // Tapping opens a numeric input dialog tied to this record and holder.
            val dialog = KeyInputDailog("请输入商品数量", AllMaterialCountInputListener(g, holder))
            dialog.install = 2
            dialog.show((context as ScanGoodsActivity).supportFragmentManager, DecodeToggleDialogListener())
        }
        return vh!!
    }

    override fun getCount(): Int {
        return list.size
    }

    data class VH(val imageView: ImageView, val tvName: TextView, val tvCode: TextView,
                  val tvDesc: TextView, val btnNum: VerticalNumberButton, val item: View)

    companion object {
        /**
         * Position of the highlighted row; 0 marks the first row.
         */
        const val DEFAULT_INDEX = 0
    }
}
