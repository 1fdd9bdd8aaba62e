package app.scan.adapter

import android.view.View
import com.taldeto.code.net.dto.UnitDto
import com.taldeto.code.ui.activity.UnitsActivity
import com.taldeto.code.ui.adapter.UnitItemAdapter

/** Delete on a unit row: the list screen asks to confirm, then deletes. */
class UnitDeleteListener(
    val adapter: UnitItemAdapter,
    val item: UnitDto
) : View.OnClickListener {
    /**
     * Does nothing unless the adapter's activity is a UnitsActivity; the screen handles the
     * confirmation.
     */
    override fun onClick(v: View?) {
        (adapter.activity as? UnitsActivity)?.deleteUnit(item)
    }
}
