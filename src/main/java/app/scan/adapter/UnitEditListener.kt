package app.scan.adapter

import android.view.View
import com.taldeto.code.net.dto.UnitDto
import com.taldeto.code.ui.activity.EditUnitActivity
import com.taldeto.code.ui.adapter.UnitItemAdapter

/** Edit on a unit row opens the edit screen with that unit. */
class UnitEditListener(
    val adapter: UnitItemAdapter,
    val item: UnitDto
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Started from the adapter's activity with the item captured when the listener was made.
        EditUnitActivity.start(adapter.activity, item)
    }
}
