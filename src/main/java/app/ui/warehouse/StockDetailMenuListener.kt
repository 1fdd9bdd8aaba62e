/*
 * Toolbar menu handler for StockDetailActivity. When presenter.canAudit() is true, delete asks for
 * confirmation and then hands off to StockDeleteConfirm, while edit calls presenter.update()
 * directly. Otherwise, any item only shows a toast saying the document is audited and cannot be
 * edited or deleted.
 */
package app.ui.warehouse

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.StockDetailActivity

import app.util.ToastUtils

class StockDetailMenuListener(private val activity: StockDetailActivity) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (activity.presenter.canAudit()) {
            if (item.itemId == R.id.action_delete) {
                //点击删除按钮
                MaterialDialog(activity).show {
                    title(R.string.tip)
                    message(text = "确定删除该单据吗？")
                    positiveButton(R.string.ok, click = StockDeleteConfirm(activity))
                    negativeButton(R.string.cancel)
                }
            } else if (item.itemId == R.id.action_edit) {
                //点击编辑按钮
                activity.presenter.update()
            }
        } else {
            ToastUtils.show("已审核 - 不支持编辑和删除")
        }
        // Every item click is reported as consumed, including unmatched ids.
        return true
    }
}
