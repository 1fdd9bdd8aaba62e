package app.util

import com.taldeto.code.MyApp

/** The app's distribution channel (see MyApp.getChannel: the APK's channel file, else UMENG_CHANNEL, else "web"). */
object ChannelHelper {

    @JvmStatic
    fun getChannel(): String = try {
        // Any exception while reading the channel also yields "web".
        MyApp.getApp().channel ?: "web"
    } catch (e: Exception) {
        "web"
    }
}
