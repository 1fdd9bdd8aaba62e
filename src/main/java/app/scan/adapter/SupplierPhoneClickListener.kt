package app.scan.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import com.taldeto.code.net.dto.SupplierDto
import com.taldeto.code.ui.adapter.SupplierItemAdapter

/** A tap on a supplier's phone opens the dialer with that number; no number does nothing. */
class SupplierPhoneClickListener(
    val item: SupplierDto,
    val adapter: SupplierItemAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val phone = item.contactPhone
        // A null or empty number is ignored. ACTION_DIAL only fills in the dialer; the user still
        // places the call.
        if (!phone.isNullOrEmpty()) {
            adapter.activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }
}
