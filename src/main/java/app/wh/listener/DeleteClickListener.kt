/*
 * Handles a click on a list entry by showing a confirmation dialog that names the entry's number.
 * Confirming runs DeleteConfirmAction with the fragment and the clicked index.
 */
package app.wh.listener

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.DeptInOut
import com.taldeto.code.ui.wh.fragment.BaseStorageFragment
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder

class DeleteClickListener(private val fragment: BaseStorageFragment) :
    SmartViewHolder.b {
    override fun a(
        view: View?,
        i: Int
    ) {
        fragment.apply {
            MaterialDialog(requireContext()).show {
                title(R.string.tip)
                // Throws if the fragment's adapter is null or if the entry at i is not a
                // DeptInOut.
                this.message(text = "确定删除 ${(adapter!!.b_3[i] as DeptInOut).number} 单据吗？")
                positiveButton(R.string.ok, click = DeleteConfirmAction(this@apply, i))
                negativeButton(R.string.cancel)
            }
        }
    }
}
