/*
 * Binds each WHBarcode in the list to a row that shows its barcode and four underlined price
 * values. Tapping the barcode or a price opens a KeyInputDailog, and its listener gets the row's
 * holder and item. Tapping the scan icon passes the row position to the optional
 * ItemRemoveListener. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package app.wh.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.ext.onClick
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHBarcode
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.wh.BaseWHActivity

/**
 * The list is read live by getCount, getItem and getView, so changes to it appear only after the
 * adapter is told the data changed.
 */
class CodeAdapter(
    val context: BaseWHActivity,
    private val list: ArrayList<WHBarcode>,
    private val listener: ItemRemoveListener?
) :
    BaseAdapter() {

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        var convertView = convertView
        // A new row is inflated only when no recycled view is offered. Its child lookups are
        // cached in the tag so later binds skip findViewById.
        if (null == convertView) {
            view = View.inflate(context, R.layout.item_edit_code, null)
            val codeView = view.findViewById<TextView>(R.id.tv_code)
            val cgView = view.findViewById<TextView>(R.id.tv_cg)
            val lsView = view.findViewById<TextView>(R.id.tv_ls)
            val pfView = view.findViewById<TextView>(R.id.tv_pf)
            val minView = view.findViewById<TextView>(R.id.tv_min)
            val scanView = view.findViewById<ImageView>(R.id.iv_scan)

            holder = ViewHolder(codeView, cgView, lsView, pfView, minView, scanView)

            view.tag = holder

        } else {
            view = convertView
            // A recycled view carries the holder that the branch above stored, so this cast holds
            // for views made by this adapter.
            holder = convertView!!.tag as ViewHolder
        }

        val c = list[position]

        holder.code.paint.apply {
            this?.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        // Null values fall back to an empty barcode or to 0 for each price. For example, a null
        // purchaseDecimal displays "0".
        holder.code.text = c.barCode ?: ""


        holder.cg!!.paint.apply {
            this?.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        holder.cg!!.text = "${c.purchaseDecimal ?: 0}"


        holder.ls!!.paint.apply {
            this?.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        holder.ls!!.text = "${c.commodityDecimal ?: 0}"


        holder.pf!!.paint.apply {
            this?.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        holder.pf!!.text = "${c.wholesaleDecimal ?: 0}"


        holder.min!!.paint.apply {
            this?.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        holder.min!!.text = "${c.lowDecimal ?: 0}"

        // Click handlers are assigned again on every bind, so a recycled row acts on its current
        // item c and not on the item it showed before. The barcode dialog keeps its default input
        // type.
        holder.code.onClick {
            val listener = BarCodeInputListener(holder, c)
            KeyInputDailog("请输入条码", listener)
                .show(context.supportFragmentManager)
        }

        holder.scan.onClick {
            // position is captured at bind time and matches the list only until the list changes
            // and the row is rebound.
            listener?.remove(position)
        }

        //设置默认单价


        holder.cg!!.onClick {
            // Each price field follows the same pattern: a listener built from the item and
            // holder, and a dialog set to decimal input type.
            val l = PurchasePriceInputListener(c, holder)
            val dailog = KeyInputDailog("请输入采购价", l).apply {

                this.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            dailog.show(context.supportFragmentManager)
        }


        holder.ls!!.onClick {
            val l = CommodityPriceInputListener(c, holder)
            val dailog = KeyInputDailog("请输入零售价", l).apply {
                this.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            dailog.show(context.supportFragmentManager)
        }


        holder.pf!!.onClick {
            val l = WholesalePriceInputListener(c, holder)
            val dailog = KeyInputDailog("请输入销售价", l).apply {
                this.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            dailog.show(context.supportFragmentManager)
        }


        holder.min!!.onClick {
            val l = LowPriceInputListener(c, holder)
            val dailog = KeyInputDailog("请输入最低销售价", l).apply {
                this.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            dailog.show(context.supportFragmentManager)
        }

        return view
    }

    /**
     * Caches the six child views of one row so they are looked up once per inflated view.
     */
    data class ViewHolder(
        val code: TextView,
        val cg: TextView,
        val ls: TextView,
        val pf: TextView,
        val min: TextView,
        val scan: ImageView
    )


    override fun getCount() = list.size

    override fun getItem(position: Int): Any = list[position]

    /**
     * Every item whose id is null reports 0, so ids are not unique among such items.
     */
    override fun getItemId(position: Int) = list[position].id ?: 0L

}
