package app.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** "yyyy-MM-dd HH:mm:ss" texts for record times. */
object TimeFormatter {

    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * A new formatter is made on each call, because SimpleDateFormat keeps state and must not be
     * shared between threads.
     */
    @JvmStatic
    fun format(millis: Long): String = SimpleDateFormat(PATTERN, Locale.getDefault()).format(Date(millis))

    /** [millis] given as text; a text that is not a number comes back as it is. */
    @JvmStatic
    fun format(millis: String?): String {
        // Null gives "". " 1000 " parses once trimmed, while "abc" comes back unchanged.
        val ms = millis?.trim()?.toLongOrNull() ?: return millis.orEmpty()
        return format(ms)
    }
}
