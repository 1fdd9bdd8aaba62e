/*
 * Each public constructor wraps its screen in a lambda, so onInput runs the same steps for either
 * note type. The label is updated first and the presenter second.
 */
package app.ui.warehouse

import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.wh.EditDibNoteActivity
import com.taldeto.code.ui.wh.EditRukuNoteActivity

/** The typed remark of a transfer or inbound note: shown and kept for the save. */
class RemarkInputListener private constructor(private val show: (String) -> Unit) : KeyInputDailog.InputCallback {

    /**
     * The safe call skips the label when there is no tv_mark view, but the remark still reaches
     * the presenter.
     */
    constructor(activity: EditDibNoteActivity) : this({ text ->
        activity.findViewById<TextView>(R.id.tv_mark)?.text = text
        activity.presenter.setRemark(text)
    })

    constructor(activity: EditRukuNoteActivity) : this({ text ->
        activity.findViewById<TextView>(R.id.tv_mark)?.text = text
        activity.presenter.setRemark(text)
    })

    override fun onInput(str: String) {
        show(str)
    }
}
