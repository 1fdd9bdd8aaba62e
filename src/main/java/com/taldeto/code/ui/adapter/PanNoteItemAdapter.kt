/*
 * Binds each StorageNoteItemDto to a stocktake row showing number, dates, project, warehouse,
 * count and creator, plus a marker for completed notes. refresh and loadMore pass the list on to
 * the base class's f and d. Row clicks reach onItemClickListener through the handler set in init.
 */
package com.taldeto.code.ui.adapter

import android.view.View
import app.util.DateFormatter
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.net.dto.StorageNoteItemDto

/**
 * 盘点单列表: number, date, warehouse, counted quantity and creator of each stocktake note.
 */
class PanNoteItemAdapter : SmartRecyclerAdapter<StorageNoteItemDto>(R.layout.item_storage_note) {

    /** Called with the clicked row's position. */
    var onItemClickListener: ((View?, Int) -> Unit)? = null

    init {
        // The lambda reads onItemClickListener at click time, so a listener set after construction
        // still takes effect, and a null one makes clicks do nothing.
        e_4 = SmartViewHolder.b { view, position -> onItemClickListener?.invoke(view, position) }
    }

    fun refresh(list: List<StorageNoteItemDto>?) {
        f(list)
    }

    fun loadMore(list: List<StorageNoteItemDto>?) {
        d(list)
    }

    override fun e(holder: SmartViewHolder, item: StorageNoteItemDto, position: Int) {
        holder.e(R.id.tv_no, "单号：${item.uuid}")
        holder.e(R.id.tv_date, "盘点日期：${DateFormatter.format("${item.createTime}", 1)}")
        // A missing project name shows as empty text.
        holder.e(R.id.tv_project, item.projectName ?: "")
        holder.e(R.id.tv_cangku, "盘点仓库：${item.cangkuName}")
        holder.e(R.id.tv_count, "盘点数量：${item.count}")
        holder.e(R.id.tv_creater, "${item.createrName} 创建于 ${DateFormatter.format("${item.createTime}", 0)}")
        // Both states are set so a recycled row does not keep the completed marker.
        holder.b(R.id.tv_mode).visibility = if (item.completed) View.VISIBLE else View.GONE
    }
}
