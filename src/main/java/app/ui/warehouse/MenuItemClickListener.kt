package app.ui.warehouse

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.DepotMaterialsActivity

/**
 * The export item of a depot's goods list: exports the goods loaded so far.
 */
class MenuItemClickListener(private val activity: DepotMaterialsActivity) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId != R.id.action_export) return false
        val goods = activity.adapter?.b_3
        if (goods.isNullOrEmpty()) {
            ToastUtils.showToast("没有可导出的商品")
            return true
        }
        activity.presenter.doExport(ArrayList(goods))
        return true
    }
}
