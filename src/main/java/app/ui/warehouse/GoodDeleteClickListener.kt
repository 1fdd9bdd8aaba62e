/*
 * Shows a confirmation dialog that names the good at the clicked position. OK passes the activity
 * and the position to GoodDeleteConfirm, and the dialog follows the activity's lifecycle.
 */
package app.ui.warehouse

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.WHGoodsActivity
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder

class GoodDeleteClickListener(private val activity: WHGoodsActivity) : SmartViewHolder.b {
    override fun a(view: View?, position: Int) {
        MaterialDialog(activity).show {
            title(R.string.tip)
            // The !! assertions throw if the adapter or its list is null at click time.
            message(text = "确定删除 ${activity.adapter!!.b_3!![position].name} 商品吗？")
            positiveButton(R.string.ok, click = GoodDeleteConfirm(activity, position))
            negativeButton(R.string.cancel)
            debugMode(false)
            lifecycleOwner(activity)
        }
    }
}
