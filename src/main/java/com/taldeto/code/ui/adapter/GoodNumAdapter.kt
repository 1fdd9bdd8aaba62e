/*
 * Keeps a private list of GoodWithNum rows and binds each to a picture, name, barcode, specs and
 * quantity. Every reader (goods, items, data) hands out a new ArrayList of the rows. Every writer
 * goes through setGoods or addGoods, and both end in notifyDataSetChanged. In editable mode the
 * minus, plus and delete buttons change the list in place and notify only the touched row; mode 1
 * hides them and prefixes the quantity with x.
 */
package com.taldeto.code.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.data.GoodWithNum
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.GoodDto
import java.util.Collections

/**
 * Goods of an inbound, outbound or stocktake note, each with its quantity.
 * mode 0: editable (minus / plus / delete on every row); mode 1: read only (note detail).
 * Adding a good that is already listed raises its quantity by one instead of adding a row.
 */
class GoodNumAdapter(val activity: Activity, val mode: Int = 0) :
    RecyclerView.Adapter<GoodNumAdapter.VH>() {

    private val list = ArrayList<GoodWithNum>()

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageView)
        val name: TextView = view.findViewById(R.id.tv_name)
        val code: TextView = view.findViewById(R.id.tv_code)
        val specs: TextView = view.findViewById(R.id.tv_specs)
        val num: TextView = view.findViewById(R.id.tv_num)
        val minus: TextView = view.findViewById(R.id.tv_wh2_minus)
        val plus: TextView = view.findViewById(R.id.tv_wh2_plus)
        val delete: TextView = view.findViewById(R.id.tv_delete)
    }

    /** The current rows (a copy). */
    val goods: ArrayList<GoodWithNum>
        get() = ArrayList(list)

    /**
     * Same new ArrayList as goods, so changing the returned list does not change the rows.
     */
    val items: ArrayList<GoodWithNum>
        get() = goods

    /**
     * Reading returns a copy; assigning replaces every row through setGoods.
     */
    var data: List<GoodWithNum>
        get() = goods
        set(value) = setGoods(value)

    fun setGoods(goods: List<GoodWithNum>) {
        list.clear()
        list.addAll(goods)
        notifyDataSetChanged()
    }

    /**
     * setItems and setList are other names for setGoods.
     */
    fun setItems(goods: List<GoodWithNum>) = setGoods(goods)

    fun setList(goods: List<GoodWithNum>) = setGoods(goods)

    /**
     * A single added good counts as quantity 1.
     */
    fun addGood(good: GoodDto) {
        addGoods(listOf(GoodWithNum(good, 1)))
    }

    fun addItem(good: GoodDto) = addGood(good)

    /** Merges the goods into the list: a listed good gets the added quantity. */
    fun addGoods(goods: List<GoodWithNum>) {
        // A row matches by GoodWithNum's equals through list.indexOf. On a match the incoming num
        // is added, e.g. 2 listed plus 3 incoming gives 5; otherwise the result of g.copy() is
        // appended, not g itself.
        goods.forEach { g ->
            val index = list.indexOf(g)
            if (index >= 0) {
                list[index].num += g.num
            } else {
                list.add(g.copy())
            }
        }
        // One full refresh covers both the changed and the appended rows of the call.
        notifyDataSetChanged()
    }

    fun addItems(goods: List<GoodWithNum>) = addGoods(goods)

    /**
     * All three return adapterPosition, which is NO_POSITION (-1) for a holder not bound to a row.
     */
    fun getPosition(holder: RecyclerView.ViewHolder): Int = holder.adapterPosition

    fun indexOf(holder: RecyclerView.ViewHolder): Int = holder.adapterPosition

    fun indexOfHolder(holder: RecyclerView.ViewHolder): Int = holder.adapterPosition

    /** Moves the row of the first holder to the place of the second. */
    fun swap(from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) {
        val f = from.adapterPosition
        val t = to.adapterPosition
        // A holder without a current position, or a position past the end, makes the call do
        // nothing.
        if (f < 0 || t < 0 || f >= list.size || t >= list.size) return
        Collections.swap(list, f, t)
        // Collections.swap exchanges the two entries; for neighbours, such as f=2 and t=3 in a
        // drag that goes one step at a time, that is the same as moving the row.
        notifyItemMoved(f, t)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_wh2_good_num, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list[position]
        val good = item.good
        holder.name.text = good.name
        holder.code.text = good.barcode
        holder.specs.text = "规格：${good.specs ?: "-"}  单位：${good.unit?.name ?: "-"}"
        // Quantity 3 shows as "x 3" in mode 1 and as "3" otherwise.
        holder.num.text = if (mode == 1) "x ${item.num}" else "${item.num}"
        if (good.image.isNullOrEmpty()) {
            holder.image.setImageResource(R.drawable.ic_empty_good)
        } else {
            Glide.with(activity).load("${HostManager.INSTANCE.getGCHost()}/file/${good.image}").into(holder.image)
        }
        // Any mode other than 1 counts as editable, not only 0.
        val editable = mode != 1
        holder.minus.visibility = if (editable) View.VISIBLE else View.GONE
        holder.plus.visibility = if (editable) View.VISIBLE else View.GONE
        holder.delete.visibility = if (editable) View.VISIBLE else View.GONE
        // Read-only rows get no button listeners.
        if (!editable) return
        holder.minus.setOnClickListener {
            // The position is read when the button is tapped, so taps land on the right entry
            // after other rows are removed.
            val p = holder.adapterPosition
            if (p < 0) return@setOnClickListener
            // The quantity never drops below 1; the row is removed with the delete button.
            if (list[p].num > 1) {
                list[p].num--
                notifyItemChanged(p)
            }
        }
        holder.plus.setOnClickListener {
            val p = holder.adapterPosition
            if (p < 0) return@setOnClickListener
            // Plus has no upper bound.
            list[p].num++
            notifyItemChanged(p)
        }
        holder.delete.setOnClickListener {
            val p = holder.adapterPosition
            if (p < 0) return@setOnClickListener
            // Later rows are not rebound; their listeners still reach the right entry because they
            // read adapterPosition at tap time.
            list.removeAt(p)
            notifyItemRemoved(p)
        }
    }
}
