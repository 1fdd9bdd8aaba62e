package app.wh.adapter

import android.widget.CompoundButton
import com.taldeto.code.net.vo.WHSimpleGood
import com.taldeto.code.ui.wh.adapter.WHSelectGoodAdapter

/**
 * A row's checkbox of the goods picker: ticks or unticks [good] in the adapter's selected ids (a
 * good without an id can't be selected).
 */
class WHSelectCheckListener(private val adapter: WHSelectGoodAdapter, private val good: WHSimpleGood) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val id = good.id ?: return
        if (isChecked) {
            // The contains check keeps each id at most once, so a single remove on untick clears
            // it.
            if (!adapter.selectedIds.contains(id)) adapter.selectedIds.add(id)
        } else {
            adapter.selectedIds.remove(id)
        }
    }
}
