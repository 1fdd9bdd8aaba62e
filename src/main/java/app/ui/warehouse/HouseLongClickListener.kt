/*
 * Long-pressing a house row opens a confirmation dialog that names that house. OK passes the
 * activity and the row position to HouseDeleteConfirm, and the dialog follows the activity's
 * lifecycle.
 */
package app.ui.warehouse

import android.view.View
import android.widget.AdapterView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.WHHouseActivity

class HouseLongClickListener(private val activity: WHHouseActivity) : AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        // While loading is true, the press is still consumed by returning true, but no dialog
        // opens.
        if (activity.loading.value == true) return true
        MaterialDialog(activity).show {
            title(R.string.tip)
            message(text = "确定删除 ${activity.houses[position].name} 仓库吗？")
            positiveButton(R.string.ok, click = HouseDeleteConfirm(activity, position))
            negativeButton(R.string.cancel)
            debugMode(false)
            lifecycleOwner(activity)
        }
        return true
    }
}
