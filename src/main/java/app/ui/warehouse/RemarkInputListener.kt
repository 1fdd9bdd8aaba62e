package app.ui.warehouse

import android.app.Activity
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.wh.EditDibNoteActivity
import com.taldeto.code.ui.wh.EditRukuNoteActivity

/**
 * The remark typed for an inbound or transfer bill: kept by the screen's presenter and shown on
 * the screen.
 */
class RemarkInputListener(private val activity: Activity) : KeyInputDailog.InputCallback {

    override fun onInput(str: String) {
        when (activity) {
            is EditRukuNoteActivity -> activity.presenter.setRemark(str)
            is EditDibNoteActivity -> activity.presenter.setRemark(str)
        }
        activity.findViewById<TextView>(R.id.tv_mark)?.text = str
    }
}
