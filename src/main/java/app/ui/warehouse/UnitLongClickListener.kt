/*
 * Long-pressing a unit row asks for confirmation, naming the row's basicUnit. OK passes the
 * activity and the position to UnitDeleteConfirm.
 */
package app.ui.warehouse

import android.view.View
import android.widget.AdapterView

import com.afollestad.materialdialogs.MaterialDialog
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.WhUnitActivity

class UnitLongClickListener(private val activity: WhUnitActivity) : AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        MaterialDialog(activity).show {
            title(R.string.tip)
            // units!! throws if the adapter's list is still null.
            message(text = "确定删除 ${activity.adapter.units!![position].basicUnit} 吗？")
            positiveButton(R.string.ok, click = UnitDeleteConfirm(activity, position))
            negativeButton(R.string.cancel)
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true
    }
}
