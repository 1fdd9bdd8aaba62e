package app.scan.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

/**
 * Rows of the notice marquee on the exchange screen (tips on earning points): one single-line
 * text view per tip.
 *
 * Contract with the marquee view (kept here until it exists as the XUI MarqueeView stand-in): the
 * view takes [getMarqueeViews] and shows them in turn; [setData] rebuilds them.
 */
class NoticeMarqueeFactory(private val context: Context) {

    private val views = ArrayList<TextView>()

    var datas: List<String> = emptyList()
        private set

    fun generateMarqueeItemView(data: String): TextView {
        return TextView(context).apply {
            text = data
            textSize = 13f
            setTextColor(Color.parseColor("#FF6600"))
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun setData(datas: List<String>?) {
        this.datas = datas ?: emptyList()
        views.clear()
        this.datas.forEach { views.add(generateMarqueeItemView(it)) }
    }

    fun getMarqueeViews(): List<TextView> = views
}
