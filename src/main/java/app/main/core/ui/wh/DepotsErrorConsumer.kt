package app.main.core.ui.wh

import android.app.Activity
import android.view.View

/**
 * The toolbar's back arrow: closes the screen.
 */
class DepotsErrorConsumer(private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // No result is set, so the caller gets RESULT_CANCELED.
        activity.finish()
    }
}
