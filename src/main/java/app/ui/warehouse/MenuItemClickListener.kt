package app.ui.warehouse

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.util.ToastUtils
import com.taldeto.code.ui.wh.DepotMaterialsActivity

/** The export menu of the depot's goods: writes the loaded goods to a sheet. */
class MenuItemClickListener(private val activity: DepotMaterialsActivity) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val goods = activity.adapter?.b_3
        // A null or empty list gives a message instead of an empty export.
        if (goods.isNullOrEmpty()) {
            ToastUtils.show("没有可导出的商品")
        } else {
            // A copy is exported, so later paging or refresh can't change the list mid-export.
            activity.presenter.doExport(ArrayList(goods))
        }
        // Every item is consumed, whatever its id.
        return true
    }
}
