/*
 * Fills list rows with warehouse goods, inflating each row once and reusing it through a
 * ViewHolder stored in the view's tag. Every row shows name, barcode, a spec summary and an image.
 * In select mode a row shows a depot picker and a quantity control and hides the stock and
 * checkbox; otherwise the reverse holds. Taps, long-presses, quantity changes and checkbox changes
 * go to listener objects built with this adapter and the row position, or with the item for the
 * checkbox. The context is cast to Activity and BaseWHActivity, so the adapter must be built with
 * such an activity.
 */
package app.wh.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.setOnSafeClick
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.vo.WHSimpleGood
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.view.VerticalNumberButton
import com.taldeto.code.ui.wh.BaseWHActivity
import com.taldeto.code.ui.wh.WHHouseActivity

class SelectGoodAdapter(var context: Context,
                        var goods: ArrayList<WHSimpleGood>?,
                        var selectMode: Boolean,
                        var callback: GoodsChangeListener?):BaseAdapter() {
    /**
     * Ids used to set each row's checkbox state; this class only reads it and never adds to it.
     */
    var selectedIds = arrayListOf<Long>()
    companion object{
        const val DEFAULT=0
    }
    data class ViewHolder(
        val item: View,
        val image: ImageView,
        val name: TextView,
        val code: TextView,
        val desc: TextView,
        val count: VerticalNumberButton,
        val llCangku: LinearLayout,
        val tvCangku: TextView,
        val stock: TextView,
        val checkbox: CheckBox
    )
    /**
     * The suppression covers the text built by string concatenation below.
     */
    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        /**
         * A null convertView means a fresh row: views are looked up once and the holder is kept in
         * the tag for later reuse.
         */
        if (convertView == null){
            view = View.inflate(context, R.layout.item_wh_select_good, null)
            holder = ViewHolder(
                view.findViewById(R.id.ll_item),
                view.findViewById(R.id.imageView),
                view.findViewById(R.id.tv_name),
                view.findViewById(R.id.tv_code),
                view.findViewById(R.id.tv_desc),
                view.findViewById(R.id.acc_num),
                view.findViewById(R.id.ll_cangku),
                view.findViewById(R.id.tv_cangku),
                view.findViewById(R.id.tv_stock),
                view.findViewById(R.id.checkbox)
            )
            view.tag = holder
        }else{
            view=convertView
            holder = view.tag as ViewHolder
        }
        /**
         * The long-press handler is attached only in select mode.
         */
        if (selectMode) holder.item.setOnLongClickListener(
            OrderGoodsLongClickListener(
                this,
                position
            )
        )
        /**
         * The depot row and quantity control are shown in select mode, and the stock label outside
         * it.
         */
        holder.llCangku.visibility=if (selectMode) View.VISIBLE else View.GONE
        holder.stock.visibility=if (selectMode) View.GONE else View.VISIBLE
        holder.count.visibility=if (selectMode) View.VISIBLE else View.GONE
        /**
         * The !! holds because getCount returns 0 for a null list, so getView is not called then.
         */
        val item = goods!![position]
        val department = item.depot
        holder.tvCangku.text = if(department==null) "" else "${department.depotName}"
        holder.code.text = "${item.mBarCode}"

        val imgName = item.imgName
        /**
         * Null or empty names fall back to a placeholder; for "a.jpg,b.jpg" the URL ends in
         * "/jshERP-boot/systemConfig/static/a.jpg".
         */
        if (imgName == null || imgName.isEmpty()){
            holder.image.setImageResource(R.drawable.ic_empty_good)
        }else{
            // only the first of the comma-separated image names is shown
            Glide.with(context).load(HostManager.INSTANCE.getWHHost() + "/jshERP-boot/systemConfig/static/" +
                    imgName.split(",").first()).into(holder.image)
        }
        /**
         * The 12 and the row position are passed as they stand to WHHouseActivity.start.
         */
        holder.llCangku.setOnSafeClick {
            WHHouseActivity.start(context as Activity, 12, position)
        }

        /**
         * The old listener, tied to the position this recycled row last showed, is removed so that
         * any notice setNumber raises does not reach it.
         */
        holder.count.setOnValueChangeListener(null)
        holder.count.setNumber("${item.operNumber}")
        holder.count.setOnValueChangeListener(
            OrderGoodsNumberChangeListener(
                this,
                position
            )
        )
        /**
         * A tap opens a key-input dialog limited to numeric entry; its listener gets this adapter
         * and the row position.
         */
        holder.count.setOnSafeClick {
            KeyInputDailog("请输入商品数量", OrderGoodsQuantityInputListener(
                this,
                position
            )).apply {
                inputType= InputType.TYPE_CLASS_NUMBER
            }.show((context as BaseWHActivity).supportFragmentManager)
        }
        /**
         * CheckBox fires its listener when isChecked changes, so the previous row's listener is
         * cleared before the state is restored from selectedIds.
         */
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.visibility=if(selectMode) View.GONE else View.VISIBLE
        holder.checkbox.isChecked = selectedIds.contains(item.id)
        holder.checkbox.setOnCheckedChangeListener(
            SelectGoodCheckedListener(
                this,
                item
            )
        )
        /**
         * For example, stock 5 and unit "kg" show as "5(kg)".
         */
        holder.stock.text="${item.stock}"+"(${item.unit})"
        holder.name.text = item.name
        /**
         * Each missing field becomes "-": a standard of "A" with the rest null gives "A , - , - ,
         * -".
         */
        holder.desc.text = "${item.standard ?: "-"} , "+
                "${item.model ?: "-"} , "+
                "${item.color ?: "-"} , "+
                "${item.categoryName ?: "-"}"
        return view
    }

    override fun getItem(position: Int): WHSimpleGood {
        return goods!![position]
    }

    override fun getItemId(position: Int): Long {
        // Throws if goods is null or the item has no id.
        return goods!![position].id!!
    }

    override fun getCount(): Int {
        return goods?.size ?: 0
    }

    /**
     * Adds to the current list and refreshes it; when goods is null nothing happens and the new
     * list is dropped.
     */
    fun appendGoods(list: ArrayList<WHSimpleGood>) {
        goods?.apply {
            addAll(list)
            notifyDataSetChanged()
        }

    }
}
