package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats epoch-millisecond strings. type 0: "yyyy-MM-dd HH:mm:ss", 1: "yyyy-MM-dd",
 * 2: "yyyy-MM-dd HH:mm"; a text that is not a number is returned as it is.
 */
object DateFormatter {
    /** Compact stamp for file names, e.g. "20240131_154500". */
    @JvmStatic val formatter: SimpleDateFormat
        get() = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())

    /**
     * Any type other than 1 or 2 gives the full form with seconds.
     */
    @JvmStatic fun pattern(type: Int): String = when (type) {
        1 -> "yyyy-MM-dd"
        2 -> "yyyy-MM-dd HH:mm"
        else -> "yyyy-MM-dd HH:mm:ss"
    }

    @JvmStatic fun format(millis: String?, type: Int): String {
        // Null gives ""; text that is not a number comes back unchanged and untrimmed, e.g. "
        // 12a".
        val ms = millis?.trim()?.toLongOrNull() ?: return millis ?: ""
        // Uses the device's default locale and time zone, so the same millis can print differently
        // on other devices.
        return SimpleDateFormat(pattern(type), Locale.getDefault()).format(Date(ms))
    }

    /**
     * These four are aliases; all behave exactly like format.
     */
    @JvmStatic fun formatTime(millis: String?, type: Int): String = format(millis, type)
    @JvmStatic fun formatDate(millis: String?, type: Int): String = format(millis, type)
    @JvmStatic fun formatSecond2(millis: String?, type: Int): String = format(millis, type)
    @JvmStatic fun millis2String(millis: String?, type: Int): String = format(millis, type)

    /** Parses [text] with [pattern] to epoch milliseconds; 0 when it does not parse. */
    @JvmStatic fun toMillis(text: String?, pattern: String): Long =
        try { SimpleDateFormat(pattern, Locale.getDefault()).parse(text ?: "")?.time ?: 0L } catch (e: Exception) { 0L }

    /**
     * These three are aliases of toMillis, so they also return 0 on failure, which callers can't
     * tell from epoch zero.
     */
    @JvmStatic fun parse(text: String?, pattern: String): Long = toMillis(text, pattern)
    @JvmStatic fun parseTime(text: String?, pattern: String): Long = toMillis(text, pattern)
    @JvmStatic fun parseToMillis(text: String?, pattern: String): Long = toMillis(text, pattern)
}
