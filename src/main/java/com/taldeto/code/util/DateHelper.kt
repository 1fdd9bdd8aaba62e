package com.taldeto.code.util

import app.util.DateFormatter

/** Date texts for the result screens, in the patterns of [DateFormatter.pattern]. */
object DateHelper {

    /** [millis] (as text) formatted with pattern [type]; a non-number is returned as it is. */
    @JvmStatic
    fun format(millis: String?, type: Int): String = DateFormatter.format(millis, type)
}
