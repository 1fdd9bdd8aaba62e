package app.ui.warehouse

import android.app.Activity
import android.view.View

/**
 * The toolbar's back arrow: closes the screen.
 */
class ToolbarBackListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
