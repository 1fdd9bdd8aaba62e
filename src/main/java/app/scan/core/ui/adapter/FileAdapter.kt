package app.scan.core.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.fjg.android.scan.R

/**
 * Grid of the exported files by name; each cell has a delete button that hands the name to
 * [listener]. A null [files] shows an empty grid.
 */
class FileAdapter(
    var files: ArrayList<String>?,
    var context: Context,
    var listener: OnDeleteListener?
) : BaseAdapter() {

    override fun getCount(): Int = files?.size ?: 0

    /**
     * Only asked for positions below getCount, which is 0 when files is null, so the assertion
     * holds here.
     */
    override fun getItem(position: Int): String = files!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: FileViewHolder
        if (convertView == null) {
            // Inflated without a parent; the holder rides in the tag so a recycled cell skips the
            // view lookups.
            view = View.inflate(context, R.layout.item_scan_file, null)
            holder = FileViewHolder(view.findViewById(R.id.tv_file_name), view.findViewById(R.id.iv_file_delete))
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as FileViewHolder
        }
        // The name is taken per call so the delete button reports this cell's current file.
        val name = getItem(position)
        holder.tvName.text = name
        // Bound on every call, since a recycled cell may now show another file.
        holder.ivDelete.setOnClickListener { listener?.onDelete(name) }
        return view
    }

    data class FileViewHolder(val tvName: TextView, val ivDelete: ImageView)

    interface OnDeleteListener {
        fun onDelete(name: String)
    }
}
