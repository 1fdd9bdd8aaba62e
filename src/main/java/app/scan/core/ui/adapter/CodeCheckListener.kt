package app.scan.core.ui.adapter

import android.widget.CompoundButton
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.ui.adapter.ScanHistoryAdapter

/** Adds or removes one local record from the history list's selection, then reports it. */
class CodeCheckListener(
    val adapter: ScanHistoryAdapter,
    val code: ScanCode
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A tick adds and an untick removes; either way notifySelection reports the new selection
        // right after.
        if (isChecked) adapter.selected.add(code) else adapter.selected.remove(code)
        adapter.notifySelection()
    }
}
