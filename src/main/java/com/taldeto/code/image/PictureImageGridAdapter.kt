package com.taldeto.code.image

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ToastUtils
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import core.app.base.media.PickedImage

/**
 * Square thumbnails of [items] in a grid. Outside [multiMode] a tap opens the picture
 * ([OnPictureClickListener.onPictureClick]); in multi-select mode a tap checks or unchecks it (at
 * most [maxSelect] at a time) and reports the selection through [OnPictureClickListener.onChange].
 * A long press is always reported. With [showCamera] the first cell is a "take photo" cell.
 */
class PictureImageGridAdapter(val context: Context, var maxSelect: Int) :
    RecyclerView.Adapter<PictureImageGridAdapter.ViewHolder>() {

    /** What the grid tells its screen. */
    interface OnPictureClickListener {
        fun onPictureClick(item: PickedImage, position: Int)

        fun onItemLongClick(item: PickedImage, position: Int)

        /** The checked pictures changed (multi-select mode). */
        fun onChange(data: List<PickedImage>)

        /** The camera cell was tapped. */
        fun onTakePhoto()
    }

    var listener: OnPictureClickListener? = null
    var showCamera = false
    var multiMode = false
    var items: ArrayList<PickedImage> = ArrayList()
    /**
     * Matched by path, mediaType and mediaId rather than by object identity, so an equal picture
     * from a reloaded list still shows as checked.
     */
    var selected: ArrayList<PickedImage> = ArrayList()

    /** A copy of the checked pictures, in the order they were checked. */
    fun selectedItems(): ArrayList<PickedImage> = ArrayList(selected)

    /** Redraws the cell showing [item], if it is in the list. */
    fun refreshItem(item: PickedImage) {
        val index = items.indexOf(item)
        if (index >= 0) {
            // With the camera cell, adapter positions are one past item indexes.
            notifyItemChanged(if (showCamera) index + 1 else index)
        }
    }

    private fun isSelected(item: PickedImage): Boolean = selected.any {
        it.path == item.path && it.mediaType == item.mediaType && it.mediaId == item.mediaId
    }

    override fun getItemViewType(position: Int): Int =
        if (showCamera && position == 0) TYPE_CAMERA else TYPE_PICTURE

    override fun getItemCount(): Int = items.size + if (showCamera) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_picture_grid, parent, false)
        // Cells are square: as tall as one column is wide.
        val spanCount = ((parent as? RecyclerView)?.layoutManager as? GridLayoutManager)?.spanCount ?: 4
        if (parent.width > 0) {
            view.layoutParams.height = parent.width / spanCount
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.camera.visibility = View.VISIBLE
            holder.image.visibility = View.GONE
            holder.check.visibility = View.GONE
            holder.itemView.setOnClickListener { listener?.onTakePhoto() }
            // Clears a long-click left on a recycled picture holder, so the camera cell never
            // reports one.
            holder.itemView.setOnLongClickListener(null)
            return
        }
        // Item index, without the camera cell.
        val index = if (showCamera) position - 1 else position
        val item = items[index]
        holder.camera.visibility = View.GONE
        holder.image.visibility = View.VISIBLE
        // The file path is preferred. The uri is used when the path is null or empty.
        val source = if (!item.path.isNullOrEmpty()) item.path else item.uri
        Glide.with(context).load(source).into(holder.image)
        holder.check.visibility = if (multiMode) View.VISIBLE else View.GONE
        // Set on every bind, because holders are reused and would otherwise keep another picture's
        // state.
        holder.check.setImageResource(
            if (isSelected(item)) R.mipmap.picture_icon_sel else R.mipmap.picture_icon_def
        )
        holder.itemView.setOnClickListener {
            if (multiMode) {
                // The position is read at tap time, so it follows moves. It is -1 if the cell is
                // gone, and toggle then redraws everything.
                toggle(item, holder.bindingAdapterPosition)
            } else {
                // Gets the item index, while onItemLongClick gets the adapter position, which
                // counts the camera cell.
                listener?.onPictureClick(item, index)
            }
        }
        holder.itemView.setOnLongClickListener {
            listener?.onItemLongClick(item, holder.bindingAdapterPosition)
            true
        }
    }

    private fun toggle(item: PickedImage, position: Int) {
        if (isSelected(item)) {
            selected.removeAll { it.path == item.path && it.mediaType == item.mediaType && it.mediaId == item.mediaId }
        } else {
            // A full selection is left untouched and onChange is not called. With maxSelect 0 or
            // less nothing can be checked.
            if (selected.size >= maxSelect) {
                ToastUtils.showWithDuration(
                    context.getString(R.string.picture_max_select_100, maxSelect), Toast.LENGTH_LONG
                )
                return
            }
            selected.add(item)
        }
        if (position >= 0) notifyItemChanged(position) else notifyDataSetChanged()
        // Gets a copy, so the listener may keep or change it without touching this adapter's
        // selection.
        listener?.onChange(selectedItems())
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_picture_grid_image)
        val check: ImageView = view.findViewById(R.id.iv_picture_grid_check)
        val camera: TextView = view.findViewById(R.id.tv_picture_grid_camera)
    }

    companion object {
        private const val TYPE_CAMERA = 1
        private const val TYPE_PICTURE = 2
    }
}
