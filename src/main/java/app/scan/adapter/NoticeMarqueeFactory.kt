/*
 * Builds the text rows that the XUI marquee scrolls on the points-exchange screen: the marquee
 * calls generateMarqueeItemView for each notice string, and each call returns a new TextView
 * styled the same way.
 */
package app.scan.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fjg.android.scan.R
import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory

/**
 * Marquee rows for the points-exchange screen: one single-line notice a row (tips on earning
 * points).
 */
class NoticeMarqueeFactory(context: Context) : MarqueeFactory<TextView, String>(context) {

    override fun generateMarqueeItemView(data: String): TextView = TextView(mContext).apply {
        text = data
        setSingleLine(true)
        // A single line with an end ellipsis keeps each row at one height, so a long notice is cut
        // off rather than wrapped.
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER_VERTICAL
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextColor(ContextCompat.getColor(mContext, R.color.viewext_marquee_text))
    }
}
