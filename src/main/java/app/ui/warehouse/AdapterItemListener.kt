package app.ui.warehouse

import android.view.View
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.ui.wh.DepotMaterialsActivity
import com.taldeto.code.ui.wh.EditWHGoodActivity

/** A tap on one of the depot's goods opens it for editing. */
class AdapterItemListener(private val activity: DepotMaterialsActivity) : SmartViewHolder.b {
    override fun a(view: View?, i: Int) {
        // A missing adapter or list, or a position out of range, is ignored instead of throwing.
        val good = activity.adapter?.b_3?.getOrNull(i) ?: return
        EditWHGoodActivity.start(activity, 11, good, null)
    }
}
