package app.ui.warehouse

import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.wh.EditChukuNoteActivity

/** The typed remark of an outbound note: shown and kept for the save. */
class RemarkInputCallback(private val activity: EditChukuNoteActivity) : KeyInputDailog.InputCallback {
    override fun onInput(str: String) {
        // The label is skipped when tv_mark is absent; the presenter still gets the text.
        activity.findViewById<TextView>(R.id.tv_mark)?.text = str
        activity.presenter.setRemark(str)
    }
}
