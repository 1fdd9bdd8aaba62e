package app.scan.adapter

import android.view.View
import com.taldeto.code.net.dto.SupplierDto
import com.taldeto.code.ui.activity.EditSupplierActivity
import com.taldeto.code.ui.adapter.SupplierItemAdapter

/** Edit on a supplier row opens the edit screen with that supplier. */
class SupplierEditListener(
    val adapter: SupplierItemAdapter,
    val item: SupplierDto
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Started from the adapter's activity with the item captured when the listener was made.
        EditSupplierActivity.start(adapter.activity, item)
    }
}
