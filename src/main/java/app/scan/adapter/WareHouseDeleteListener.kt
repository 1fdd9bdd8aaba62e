package app.scan.adapter

import android.view.View
import com.taldeto.code.net.dto.WareHouseDto
import com.taldeto.code.ui.activity.WareHouseActivity
import com.taldeto.code.ui.adapter.WareHouseItemAdapter

/** Delete on a depot row: the list screen asks to confirm, then deletes. */
class WareHouseDeleteListener(
    val adapter: WareHouseItemAdapter,
    val item: WareHouseDto
) : View.OnClickListener {
    /**
     * Does nothing unless the adapter's activity is a WareHouseActivity; the screen handles the
     * confirmation.
     */
    override fun onClick(v: View?) {
        (adapter.activity as? WareHouseActivity)?.delete(item)
    }
}
