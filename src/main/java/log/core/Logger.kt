package log.core

import timber.log.Timber

/** Debug log of screen starts and other milestones. */
object Logger {

    private const val TAG = "scan"

    @JvmStatic
    fun log(msg: String?) {
        // A null message is logged as an empty line.
        Timber.tag(TAG).d(msg ?: "")
    }
}
