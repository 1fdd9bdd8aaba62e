package app.util

import android.graphics.Color
import co.lujun.androidtagview.TagContainerLayout
import com.fjg.android.scan.R
import com.taldeto.code.MyApp

/**
 * Shows a parcel's state labels as tags. The labels are stored comma-separated: "1" picked up,
 * "2" delivered (completed), "3" exception; unknown labels are left out.
 */
object TagUtils {

    @JvmStatic
    fun setTags(view: TagContainerLayout, labels: String?) {
        val texts = ArrayList<String>()
        val colors = ArrayList<IntArray>()
        val context = MyApp.context
        labels.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct().forEach { label ->
            when (label) {
                "1" -> {
                    texts.add(context.getString(R.string.had_pick))
                    colors.add(intArrayOf(Color.RED, Color.RED, Color.WHITE, Color.YELLOW))
                }
                "2" -> {
                    texts.add(context.getString(R.string.had_completed))
                    colors.add(intArrayOf(Color.WHITE, Color.BLUE, Color.BLUE, Color.YELLOW))
                }
                "3" -> {
                    texts.add(context.getString(R.string.util_tag_exception))
                    colors.add(intArrayOf(Color.WHITE, Color.rgb(255, 152, 0), Color.rgb(255, 152, 0), Color.YELLOW))
                }
            }
        }
        view.z = texts
        view.b = colors
        view.b()
    }
}
