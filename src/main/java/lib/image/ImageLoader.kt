package lib.image

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import android.graphics.drawable.Drawable

/**
 * Loads an image (file path or URL) into an ImageView through Glide:
 * `ImageLoader.with(activity).load(path).build().into(view)`.
 */
class ImageLoader private constructor(private val context: Context) {

    private var source: Any? = null

    fun load(source: Any?) = apply { this.source = source }

    /** The Glide request for the source. */
    fun build(): Request = Request(Glide.with(context).load(source))

    class Request internal constructor(private val request: RequestBuilder<Drawable>) {
        fun into(view: ImageView) {
            request.into(view)
        }
    }

    companion object {
        /**
         * An Activity ties the request to that screen's lifecycle; an application context ties it
         * to the whole app.
         */
        @JvmStatic
        fun with(activity: Activity): ImageLoader = ImageLoader(activity)

        @JvmStatic
        fun with(context: Context): ImageLoader = ImageLoader(context)
    }
}
