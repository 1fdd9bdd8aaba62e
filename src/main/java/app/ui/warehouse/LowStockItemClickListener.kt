package app.ui.warehouse

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.taldeto.code.net.vo.LowMaterial
import com.taldeto.code.ui.wh.LowStockDetailActivity

/**
 * A tap on a stock warning opens its detail (the LowMaterial goes under "PARAM_OBJ").
 */
class LowStockItemClickListener(private val activity: Activity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val material = parent?.getItemAtPosition(position) as? LowMaterial ?: return
        val intent = Intent(activity, LowStockDetailActivity::class.java)
        intent.putExtra("PARAM_OBJ", material)
        activity.startActivity(intent)
    }
}
