/*
 * Long-pressing a customer row opens a confirmation dialog that names that customer. OK passes the
 * activity and the row position to CustomerDeleteConfirm, and the dialog follows the activity's
 * lifecycle.
 */
package app.ui.warehouse

import android.view.View
import android.widget.AdapterView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.WHKehusActivity

class CustomerLongClickListener(private val activity: WHKehusActivity) : AdapterView.OnItemLongClickListener {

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
            message(text = "确定删除 ${activity.customers[position].supplier} 客户吗？")
            positiveButton(R.string.ok, click = CustomerDeleteConfirm(activity, position))
            negativeButton(R.string.cancel)
            debugMode(false)
            lifecycleOwner(activity)
        }
        return true
    }
}
