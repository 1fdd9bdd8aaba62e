package app.util

/** Null-safe text checks. */
object StringUtils {
    @JvmStatic fun isEmpty(s: CharSequence?): Boolean = s == null || s.length == 0
    @JvmStatic fun isNotEmpty(s: CharSequence?): Boolean = !isEmpty(s)
    @JvmStatic fun isNotBlank(s: CharSequence?): Boolean = s != null && s.isNotBlank()
}
