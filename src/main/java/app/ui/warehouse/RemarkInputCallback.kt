package app.ui.warehouse

import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.wh.EditChukuNoteActivity

/**
 * The remark typed for an outbound bill: kept by the presenter and shown on the screen.
 */
class RemarkInputCallback(private val activity: EditChukuNoteActivity) : KeyInputDailog.InputCallback {

    override fun onInput(str: String) {
        activity.presenter.setRemark(str)
        activity.findViewById<TextView>(R.id.tv_mark)?.text = str
    }
}
