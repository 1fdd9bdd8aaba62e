package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keys and ranges scoped to the current day: the time range of today's express records (pick-up
 * lists use [startTime]/[endTime], delivery lists the same range as [getChainId]/[getShopId]), and
 * [today] as a suffix for once-a-day flags.
 */
object SessionKeys {

    /** Start of today, ms. */
    @JvmStatic
    fun startTime(): Long = TimeUtils.startOfDay()

    /** End of today (last ms), ms. */
    @JvmStatic
    fun endTime(): Long = TimeUtils.endOfDay()

    /** Lower bound of the delivery list range: start of today. */
    @JvmStatic
    fun getChainId(): Long = startTime()

    /** Upper bound of the delivery list range: end of today. */
    @JvmStatic
    fun getShopId(): Long = endTime()

    /** Today as "yyyyMMdd". */
    @JvmStatic
    fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
}
