package ext.framework.core.util

import android.content.Context
import app.util.ImagePicker
import java.io.File

/** The app's storage places, as [ImagePicker] defines them. */
object StorageUtils {

    /** Where the app keeps its images (compressed note pictures and the like). */
    fun getImageDir(context: Context): File = ImagePicker.getImageDir(context)
}
