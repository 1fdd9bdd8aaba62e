package app.calendar.view.core.util

import java.util.Calendar
import java.util.Locale

/** Short date texts of the date-range pickers. */
object DateTextHelper {

    /** "MM/dd", e.g. "03/07". */
    @JvmStatic
    fun formatMonthDay(date: Calendar): String =
        String.format(Locale.US, "%02d/%02d", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
}
