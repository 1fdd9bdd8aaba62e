/*
 * Static entry points for date text that pass their arguments straight to DateFormatter; format
 * and formatTime give the same result.
 */
package app.util

/** Date text helpers (same formats as [DateFormatter]). */
class DateUtils {
    companion object {
        @JvmStatic fun format(millis: String?, type: Int): String = DateFormatter.format(millis, type)
        @JvmStatic fun formatTime(millis: String?, type: Int): String = DateFormatter.format(millis, type)
        @JvmStatic fun toMillis(text: String?, pattern: String): Long = DateFormatter.toMillis(text, pattern)
    }
}
