/*
 * Replaces each URLSpan in a TextView's spannable text with a UrlClickSpan that keeps the same URL
 * and range but sends taps to onLinkClick. The view's own Spannable is changed in place and then
 * returned as the transformed text. Focus changes do nothing.
 */
package app.ui.textlink

import android.graphics.Rect
import android.text.Spannable
import android.text.Spanned
import android.text.method.TransformationMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

class LinkTransformationMethod(val onLinkClick: (uri: String) -> Unit) : TransformationMethod {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        var text = source
        if (view is TextView) {
            val tv = view
            // If the view is not a TextView or its text is not Spannable, the source comes back
            // unchanged.
            if (tv.text != null && tv.text is Spannable) {
                val sp = tv.text as Spannable
                text = sp
                val spans = sp.getSpans(0, tv.length(), URLSpan::class.java)
                for (urlSpan in spans) {
                    // The bounds are read before removeSpan, because a span that has been removed
                    // no longer reports its start or end.
                    val start = sp.getSpanStart(urlSpan)
                    val end = sp.getSpanEnd(urlSpan)
                    val uri = urlSpan.url
                    sp.removeSpan(urlSpan)
                    sp.setSpan(
                        UrlClickSpan(uri, onLinkClick),
                        start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return text
    }

    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
    }
}
