package app.scan.adapter

import android.view.View
import com.taldeto.code.net.dto.WareHouseDto
import com.taldeto.code.ui.activity.EditWareHouseActivity
import com.taldeto.code.ui.adapter.WareHouseItemAdapter

/** Edit on a depot row opens the edit screen with that depot. */
class WareHouseEditListener(
    val adapter: WareHouseItemAdapter,
    val item: WareHouseDto
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Started from the adapter's activity with the item captured when the listener was made.
        EditWareHouseActivity.start(adapter.activity, item)
    }
}
