/*
 * Long-pressing a supplier row opens a confirmation dialog that names the row's supplier field. OK
 * passes the activity and the row position to CustomerDeleteConfirm, and the dialog follows the
 * activity's lifecycle.
 */
package app.ui.warehouse

import android.view.View
import android.widget.AdapterView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.WHGYSsActivity

class SupplierLongClickListener(private val activity: WHGYSsActivity) : AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        // While isLoading is true, the press is still consumed, but no dialog opens.
        if (activity.isLoading) return true
        MaterialDialog(activity).show {
            title(R.string.tip)
            message(text = "确定删除 ${activity.customers[position].supplier} 供应商吗？")
            positiveButton(R.string.ok, click = CustomerDeleteConfirm(activity, position))
            negativeButton(R.string.cancel)
            debugMode(false)
            lifecycleOwner(activity)
        }
        return true
    }
}
