package app.wh.adapter

import android.widget.CompoundButton
import com.taldeto.code.net.vo.WHSimpleGood

/**
 * A row's checkbox: ticks or unticks [item] in the adapter's selected ids (a good without an id
 * can't be selected).
 */
class SelectGoodCheckedListener(private val adapter: SelectGoodAdapter, private val item: WHSimpleGood) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val id = item.id ?: return
        if (isChecked) {
            // The contains check keeps each id at most once, so a single remove on untick clears
            // it.
            if (!adapter.selectedIds.contains(id)) adapter.selectedIds.add(id)
        } else {
            adapter.selectedIds.remove(id)
        }
    }
}
