/*
 * Shows the flow lines (catalogs) in a RecyclerView, replacing the whole list on each setNewData
 * call. Each row shows the name, a comment defaulting to "无", and the latest known time. Click
 * listeners are attached once per holder and report the row's current position to optional
 * callbacks.
 */
package com.taldeto.code.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fjg.android.scan.R
import com.taldeto.code.net.dto.FlowCatalogDto

/**
 * Lists the flow lines (catalogs): name, description and last change. Clicks and long clicks are
 * reported with the row position.
 */
class FlowLineAdapter : RecyclerView.Adapter<FlowLineAdapter.ViewHolder>() {

    /**
     * Owned by the adapter; setNewData is the only method shown that replaces it.
     */
    val data: ArrayList<FlowCatalogDto> = ArrayList()

    var onItemClickListener: ((View, Int) -> Unit)? = null
    var onItemLongClickListener: ((View, Int) -> Unit)? = null

    fun getItem(position: Int): FlowCatalogDto = data[position]

    /**
     * A null list empties the adapter, and the whole list is redrawn either way.
     */
    fun setNewData(list: List<FlowCatalogDto>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_flow_line, parent, false)
        val holder = ViewHolder(view)
        // The position is read at tap time, and taps on rows without a position (NO_POSITION) are
        // dropped.
        view.setOnClickListener { v ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClickListener?.invoke(v, pos)
        }
        view.setOnLongClickListener { v ->
            val pos = holder.adapterPosition
            val callback = onItemLongClickListener
            // Returns false when no callback is set, so the long press is not consumed.
            if (callback == null || pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            callback(v, pos)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvName.text = item.name
        // A null or empty comment shows "无".
        holder.tvDesc.text = if (item.comment.isNullOrEmpty()) "无" else item.comment
        // Shows updateTime when present, otherwise createTime, otherwise an empty string.
        holder.tvTime.text = item.updateTime ?: item.createTime ?: ""
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDesc: TextView = view.findViewById(R.id.tv_desc)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }
}
