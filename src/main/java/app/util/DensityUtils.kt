package app.util

import android.content.Context

/** dp to pixels, rounded to the nearest pixel. */
object DensityUtils {

    /**
     * Delegates to DensityUtil.dp2px, so rounding matches: 10dp at density 1.5 gives 15.
     */
    @JvmStatic
    fun dp(context: Context, dp: Float): Int = DensityUtil.dp2px(context, dp)
}
