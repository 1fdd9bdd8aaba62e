/*
 * Opens the detail screen of the tapped stock warning.
 */
package app.ui.warehouse

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.taldeto.code.net.vo.LowMaterial
import com.taldeto.code.ui.wh.LowStockActivity
import com.taldeto.code.ui.wh.LowStockDetailActivity

/** A tap on a stock warning opens its detail. */
class LowStockItemClickListener(private val activity: LowStockActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The safe cast returns early when the row holds something other than a LowMaterial or
        // there is no parent.
        val material = parent?.getItemAtPosition(position) as? LowMaterial ?: return
        // The warning goes along under the key PARAM_OBJ.
        activity.startActivity(Intent(activity, LowStockDetailActivity::class.java).putExtra("PARAM_OBJ", material))
    }
}
