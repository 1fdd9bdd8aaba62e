package app.scan.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/**
 * Rows of the lucky-draw marquee ("13******52 获得 20金币"): one single-line text view per entry,
 * which the marquee view flips through.
 *
 * Contract with the marquee view (kept here until it exists as the XUI MarqueeView stand-in): the
 * view takes [getMarqueeViews] and shows them in turn; [setData] rebuilds them.
 */
class ScanMarqueeFactory(private val context: Context) {

    private val views = ArrayList<TextView>()

    var datas: List<String> = emptyList()
        private set

    fun generateMarqueeItemView(data: String): TextView {
        return TextView(context).apply {
            text = data
            textSize = 13f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine(true)
        }
    }

    fun setData(datas: List<String>?) {
        this.datas = datas ?: emptyList()
        views.clear()
        this.datas.forEach { views.add(generateMarqueeItemView(it)) }
    }

    fun getMarqueeViews(): List<TextView> = views
}
