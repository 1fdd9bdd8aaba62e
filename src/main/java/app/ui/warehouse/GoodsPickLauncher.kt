package app.ui.warehouse

import android.app.Activity
import android.content.Intent
import com.taldeto.code.ui.wh.WHScanGoodsActivity
import com.taldeto.code.ui.wh.WHSelectGoodsActivity

/**
 * The two ways a bill screen adds goods: row 0 of the pick sheet scans them (the result comes
 * back as "data", a list of AllMaterial), row 1 picks them from the goods list (the result comes
 * back as "result", a list of WHSimpleGood).
 */
object GoodsPickLauncher {

    @JvmStatic
    fun launch(activity: Activity, position: Int, scanRequest: Int, selectRequest: Int) {
        if (position == 0) {
            activity.startActivityForResult(Intent(activity, WHScanGoodsActivity::class.java), scanRequest)
        } else {
            activity.startActivityForResult(Intent(activity, WHSelectGoodsActivity::class.java), selectRequest)
        }
    }
}
