package app.util

import android.content.Context
import android.net.ConnectivityManager

/** Checks in the background whether the device has a connected network; answers on the main thread. */
class ServiceTask(callback: ErrorHandler.Callback<Boolean>) : ErrorHandler.Task<Boolean>(callback) {

    override fun doInBackground(): Boolean = try {
        val app = ErrorHandler.application
        val cm = app?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        cm?.activeNetworkInfo?.isConnected ?: false
    } catch (e: Exception) {
        false
    }
}
