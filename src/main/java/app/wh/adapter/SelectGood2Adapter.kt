/*
 * Shows WHSimpleGood records in one of two row layouts chosen by selectMode. In select mode each
 * row shows source and target warehouse pickers and an editable quantity, and supports long press.
 * Otherwise it shows stock with a checkbox whose state is restored from selectedIds. Rows are
 * recycled through a ViewHolder kept in the view's tag. Before each recycled control is rebound,
 * its listener is detached, so restoring a value cannot reach a listener built for the previous
 * good.
 */
package app.wh.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.setOnClick
import com.fjg.android.scan.R
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.vo.WHSimpleGood
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.view.VerticalNumberButton
import com.taldeto.code.ui.wh.BaseWHActivity
import com.taldeto.code.ui.wh.WHHouseActivity

/**
 * A null list is treated as empty by getCount, so getItem and getView are not asked for any row in
 * that case.
 */
class SelectGood2Adapter(val context: Context, val list: ArrayList<WHSimpleGood>?, private val selectMode: Boolean, val listener: GoodsChangeListener?) : BaseAdapter() {
    /**
     * Ids of checked goods; getView reads it to restore each checkbox when a row is rebound.
     */
    val selectedIds = arrayListOf<Long>()

    override fun getItem(position: Int): WHSimpleGood {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        // The good's own id serves as the row id; a good without an id makes this throw.
        return list!![position].id!!
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var vh = convertView

        val holder: ViewHolder
        if (null == vh) {
            vh = View.inflate(context, R.layout.item_wh_select_good_db, null)

            holder = ViewHolder(
                    vh.findViewById(R.id.ll_item),
                    vh.findViewById(R.id.imageView),
                    vh.findViewById(R.id.tv_name),
                    vh.findViewById(R.id.tv_code),
                    vh.findViewById(R.id.tv_desc),
                    vh.findViewById(R.id.acc_num),
                    vh.findViewById(R.id.ll_cangku),
                    vh.findViewById(R.id.tv_cangku),
                    vh.findViewById(R.id.ll_cangku2),
                    vh.findViewById(R.id.tv_cangku2),
                    vh.findViewById(R.id.tv_stock),
                    vh.findViewById(R.id.checkbox)
            )
            vh.tag = holder
        } else {
            holder = vh!!.tag as ViewHolder
        }

        // Long-press handling is attached only in select mode.
        if (selectMode) {
            holder.item.setOnLongClickListener(GoodsLongClickListener(this, position))
        }
        // Select mode shows the warehouse picker and the quantity control and hides stock; the
        // other mode does the reverse.
        holder.llCangku.visibility = if (selectMode) View.VISIBLE else View.GONE
        holder.stock.visibility = if (selectMode) View.GONE else View.VISIBLE
        holder.count.visibility = if (selectMode) View.VISIBLE else View.GONE

        val g = list!![position]
        holder.tvCangku.text = if (g.depot == null) "" else "${g.depot!!.depotName}"
        holder.tvCangku2.text = if (g.inDepot == null) "" else "${g.inDepot!!.depotName}"
        holder.code.text = "${g.mBarCode}"
        if (!g.imgName.isNullOrEmpty()) {
            com.bumptech.glide.Glide.with(context).load("${HostManager.INSTANCE.getWHHost()}/jshERP-boot/systemConfig/static/${g.imgName!!.split(",").first()}").into(holder.image)
        } else {
            holder.image.setImageResource(R.drawable.ic_empty_good)
        }

        // 点击选择仓库，请求码 12 对应 depot，13 对应 inDepot
        holder.llCangku.setOnClick {
            // The context is cast to Activity here, so a non-activity context makes the tap throw.
            WHHouseActivity.start(context as Activity, 12, position)
        }
        holder.llCangku2.setOnClick {
            WHHouseActivity.start(context as Activity, 13, position)
        }
        // Detaching first means that, if assigning number notifies the listener, no listener bound
        // to the good previously shown in this recycled row receives this good's quantity.
        holder.count.setOnValueChangeListener(null)
        holder.count.number = "${g.operNumber}"
        holder.count.setOnValueChangeListener(GoodsNumberChangeListener(g))
        holder.count.setOnClick {
            val dailog = KeyInputDailog("请输入商品数量", GoodsOperNumberInputListener(g, holder))
            dailog.install = 2
            // This cast requires the context to be a BaseWHActivity when the quantity is tapped.
            dailog.show((context as BaseWHActivity).supportFragmentManager)
        }

        // Setting isChecked fires any attached listener, so the old one is removed before the
        // saved state is applied.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.visibility = if (selectMode) View.GONE else View.VISIBLE
        // A good with a null id is never found in selectedIds, so its box shows unchecked.
        holder.checkbox.isChecked = selectedIds.contains(g.id)
        holder.checkbox.setOnCheckedChangeListener(GoodsCheckedChangeListener(this, g))

        // For example, stock 12 with unit "box" shows "12(box)".
        holder.stock.text = "${g.stock}(${g.unit})"
        holder.name.text = g.name
        holder.desc.text = "${g.standard ?: "-"} , ${g.model ?: "-"} , ${g.color ?: "-"} , ${g.categoryName ?: "-"}"
        return vh
    }

    override fun getCount(): Int {
        // A null list yields zero rows.
        return list?.size ?: 0
    }

    data class ViewHolder(val item: View, val image: ImageView, val name: TextView, val code: TextView, val desc: TextView,
                          val count: VerticalNumberButton, val llCangku: LinearLayout, val tvCangku: TextView,
                          val llCangku2: LinearLayout, val tvCangku2: TextView,
                          val stock: TextView, val checkbox: CheckBox)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
