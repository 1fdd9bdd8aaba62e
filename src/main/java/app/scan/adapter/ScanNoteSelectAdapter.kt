/*
 * Shows ScanNote rows, each with a checkbox, and keeps the user's picks in selectedNotes, one set
 * shared by every bind. The checkboxes are visible only while editMode is true. Each row's box is
 * set from the set before its NoteCheckListener is attached. dispatchSelection reports the set to
 * the optional OnSelectionChangeListener and signals when every note or no note is picked.
 */
package app.scan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.util.DateFormatter
import com.fjg.android.scan.R
import com.taldeto.code.db.model.ScanNote

class ScanNoteSelectAdapter(var notes: List<ScanNote>,
                            var context: Context,
                            listener: OnSelectionChangeListener?) : BaseAdapter() {

    companion object {
        const val DEFAULT_MODE: Int = 0x00
    }


    /**
     * Membership depends on ScanNote's equals and hashCode, and nothing here prunes the set when
     * notes is replaced.
     */
    val selectedNotes = HashSet<ScanNote>()

    var editMode = false

    var listener: OnSelectionChangeListener?=listener

    override fun getCount(): Int {
        return notes.size
    }

    override fun getItem(position: Int): Any {
        return notes[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: VH
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_scan_note2, null)
            holder = VH(
                tvName = convertView.findViewById(R.id.tv_name),
                tvDesc = convertView.findViewById(R.id.tv_desc),
                tvTime = convertView.findViewById(R.id.tv_time),
                tvCount = convertView.findViewById(R.id.tv_count),
                checkBox = convertView.findViewById(R.id.checkbox)
            )
            convertView.tag = holder
        } else {
            holder = convertView.tag as VH
        }
        val note = notes[position]
        // A null or blank name is replaced by the creation time formatted with argument 1, with
        // the note's type appended directly after it.
        holder.tvName.text = if (note.name.isNullOrBlank()) DateFormatter.formatTime(note.createTime.toString(),1)+note.type else note.name
        // 根据状态设置复选框
        holder.checkBox.setOnCheckedChangeListener(null)  // 防止状态错乱
        // Setting isChecked fires any attached listener, so the one bound to the note this
        // recycled row showed before must already be gone.
        holder.checkBox.isChecked = selectedNotes.contains(note)
        holder.checkBox.visibility = if (editMode) View.VISIBLE else View.GONE
        // 设置状态监听事件
        holder.checkBox.setOnCheckedChangeListener(NoteCheckListener(this,note))
        holder.tvDesc.text = if (note.comment.isNullOrBlank()) context.getString(R.string.none) else note.comment
        holder.tvTime.text = DateFormatter.formatTime(note.createTime.toString(),0)
        holder.tvCount.text = if (note.count > 0) note.count.toString() else ""
        return convertView!!
    }

    /**
     * Passes the live selectedNotes set, not a copy, to onChange, then calls onCheckedAll only at
     * the extremes. With 3 notes, 3 selected gives true, 0 gives false, and 1 or 2 give no call.
     * An empty list makes 0 equal count, so it reports true.
     */
    fun dispatchSelection(){
        listener?.let {
            it.onChange(selectedNotes)
            if( selectedNotes.size == count){
                it.onCheckedAll(true)
            }else if(selectedNotes.size == 0){
                it.onCheckedAll(false)
            }
        }
    }



    interface OnSelectionChangeListener{
        fun onChange(selectedNotes:HashSet<ScanNote>)
        fun onCheckedAll(ischecked: Boolean)
    }

    data class VH(
        var tvName: TextView,
        var tvDesc: TextView,
        var tvTime: TextView,
        var tvCount: TextView,
        var checkBox: CheckBox
    )


}
