package app.scan.adapter

import android.widget.CompoundButton
import com.taldeto.code.db.model.ScanPreset

/** Writes a preset row's tick into the preset and tells the adapter's owner. */
class PresetCheckListener(
    val preset: ScanPreset?,
    val adapter: ScanPresetAdapter
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null preset skips the write, but the owner is still told.
        preset?.checked = isChecked
        adapter.callback.callback()
    }
}
