package app.ui.textlink

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link span that hands its URL to [onClick] instead of opening it; drawn underlined. */
class UrlClickSpan(val url: String, private val onClick: (uri: String) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Super applies the link colour; the underline is then forced on.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
