package app.scan.core.ui.adapter

import android.widget.CompoundButton
import com.taldeto.code.net.dto.ScanCodeDto
import com.taldeto.code.ui.adapter.ScanHistoryAdapter2

/** Adds or removes one server record from the child history list's selection, then reports it. */
class ChildCodeCheckListener(
    val adapter: ScanHistoryAdapter2,
    val code: ScanCodeDto
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Every change, tick or untick, is followed by notifySelection so listeners see the new
     * selection.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) adapter.selected.add(code) else adapter.selected.remove(code)
        adapter.notifySelection()
    }
}
