/*
 * Edits the WHKucun objects of the given list in place, so the caller's list holds the entered
 * values. Each tap on a number opens a KeyInputDailog in the activity's fragment manager. The
 * dialog gets one of three listener classes, each given that row's item and holder. The item ids
 * double as the adapter's item ids.
 */
package app.wh.adapter

import android.graphics.Paint
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ext.onClick
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHKucun
import com.taldeto.code.ui.dialog.KeyInputDailog

/**
 * Binds one row per depot of a good: the depot name and its initial, lower-safety and
 * upper-safety stock. Tapping a number opens a decimal keypad; the entered value is written to
 * the WHKucun item and shown in the row.
 */
class StockAdapter(
    val context: FragmentActivity,
    private val list: ArrayList<WHKucun>
) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: StockViewHolder
        // A view is inflated only when none is recycled; a recycled view brings its holder in its
        // tag.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_wh_stock_edit, null)
            holder = StockViewHolder(
                view.findViewById(R.id.tv_name),
                view.findViewById(R.id.tv_init_stock),
                view.findViewById(R.id.tv_low_safe_stock),
                view.findViewById(R.id.tv_high_safe_stock)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as StockViewHolder
        }

        val item = list[position]
        holder.nameView.text = item.name ?: ""
        // The assignment replaces all paint flags with the underline flag, marking the numbers as
        // tappable.
        holder.initStockView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // A null stock value shows as 0.
        holder.initStockView.text = "${item.initStock ?: 0}"
        holder.lowSafeStockView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        holder.lowSafeStockView.text = "${item.lowSafeStock ?: 0}"
        holder.highSafeStockView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        holder.highSafeStockView.text = "${item.highSafeStock ?: 0}"

        // Click handlers are bound on every call, so a recycled row's taps use the current
        // position's item and holder.
        holder.initStockView.onClick {
            showInput("请输入期初库存", InitStockInputListener(item, holder))
        }
        holder.lowSafeStockView.onClick {
            showInput("请输入最低安全库存", LowSafeStockInputListener(item, holder))
        }
        holder.highSafeStockView.onClick {
            showInput("请输入最高安全库存", HighSafeStockInputListener(item, holder))
        }
        return view
    }

    /**
     * Title and callback are fixed per dialog; a new dialog is made on each tap.
     */
    private fun showInput(title: String, callback: KeyInputDailog.InputCallback) {
        KeyInputDailog(title, callback).apply {
            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
        }.show(context.supportFragmentManager)
    }

    override fun getCount() = list.size

    override fun getItem(position: Int): Any = list[position]

    /**
     * Items without an id report 0, so more than one row can share that id.
     */
    override fun getItemId(position: Int) = list[position].id ?: 0L

    /** Views of one depot row; the input listeners write into them directly. */
    class StockViewHolder(
        @JvmField val nameView: TextView,
        @JvmField val initStockView: TextView,
        @JvmField val lowSafeStockView: TextView,
        @JvmField val highSafeStockView: TextView
    )
}
