package app.scan.adapter

import android.widget.CompoundButton
import app.model.PlatformType
import com.taldeto.code.ui.adapter.SelectPaltformAdapter

/** Adds or removes one platform from the adapter's chosen set when its box changes. */
class PlatformCheckListener(
    val adapter: SelectPaltformAdapter,
    val type: PlatformType?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // type may be null, and then null itself is added or removed. No callback follows the
        // change.
        if (isChecked) adapter.selectedTypes.add(type) else adapter.selectedTypes.remove(type)
    }
}
