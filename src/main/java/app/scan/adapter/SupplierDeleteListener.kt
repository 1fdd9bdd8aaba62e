package app.scan.adapter

import android.view.View
import com.taldeto.code.net.dto.SupplierDto
import com.taldeto.code.ui.activity.SupplierActivity
import com.taldeto.code.ui.adapter.SupplierItemAdapter

/** Delete on a supplier row: the list screen asks to confirm, then deletes. */
class SupplierDeleteListener(
    val adapter: SupplierItemAdapter,
    val item: SupplierDto
) : View.OnClickListener {
    /**
     * Does nothing unless the adapter's activity is a SupplierActivity; the screen handles the
     * confirmation.
     */
    override fun onClick(v: View?) {
        (adapter.activity as? SupplierActivity)?.delete(item)
    }
}
