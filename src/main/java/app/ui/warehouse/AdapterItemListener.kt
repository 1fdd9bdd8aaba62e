package app.ui.warehouse

import android.view.View
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.ui.wh.DepotMaterialsActivity
import com.taldeto.code.ui.wh.EditWHGoodActivity

/**
 * A tap on a good of a depot's goods list: opens the good for editing.
 */
class AdapterItemListener(private val activity: DepotMaterialsActivity) : SmartViewHolder.b {

    override fun a(view: View?, position: Int) {
        val good = activity.adapter?.getItem(position) ?: return
        EditWHGoodActivity.start(activity, DepotMaterialsActivity.REQUEST_EDIT, good, null)
    }
}
