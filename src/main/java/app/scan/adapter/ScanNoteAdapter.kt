/*
 * Binds a list of ScanNote records to list rows and reuses recycled rows through a VH holder kept
 * in each view's tag. Each bind fills the name, comment, formatted creation time and count. Taps
 * on the edit view go to the optional OnItemClickListener.
 */
package app.scan.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.ext.onClick
import app.util.DateFormatter
import com.fjg.android.scan.R
import com.taldeto.code.db.model.ScanNote

class ScanNoteAdapter(var notes: List<ScanNote>, var context: Context) : BaseAdapter() {

    var listener: OnItemClickListener?=null

    override fun getCount(): Int {
        return notes.size
    }

    override fun getItem(position: Int): Any {
        return notes[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: VH
        if (view == null) {
            view = View.inflate(context, R.layout.item_scan_note, null)
            holder = VH(
                tvName = view.findViewById(R.id.tv_name),
                tvDesc = view.findViewById(R.id.tv_desc),
                tvTime =  view.findViewById(R.id.tv_time),
                tvEdit = view.findViewById(R.id.tv_edit),
                tvCount =    view.findViewById(R.id.tv_count)
                )
            view.tag = holder
        } else {
            // A recycled row carries the VH set when it was inflated, so this cast holds as long
            // as only this adapter supplies convertView.
            holder = view.tag as VH
        }
        val note = notes[position]
        holder.tvName.text = note.name
        // A null or blank comment shows the shared R.string.none text instead of an empty line.
        holder.tvDesc.text = if (note.comment.isNullOrBlank()) context.getString(R.string.none) else note.comment
        holder.tvTime.text = DateFormatter.formatTime(note.createTime.toString(),0)
        holder.tvEdit.onClick {
            // The lambda captures this bind's position and note, and hands the listener the whole
            // row view rather than the edit view.
            listener?.onClick(view!!,position,note)
        }
        // A count of zero or less clears the text, so a recycled row does not keep a previous
        // note's number.
        holder.tvCount.text = if (note.count>0) note.count.toString() else ""
        return view!!
    }

    fun getNote(position: Int): ScanNote {
        return notes[position]
    }

    data class VH(
        var tvName: TextView,
        var tvDesc: TextView,
        var tvTime: TextView,
        var tvEdit: View,
        var tvCount: TextView
        )


    interface OnItemClickListener{
        fun  onClick(view: View,position: Int,item: ScanNote)
    }

}
