package app.util

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room type converters of the check, preset, rule and offline tables: a Date is kept as its epoch
 * milliseconds.
 */
class DbConverters {
    /**
     * Null passes through both ways, so a nullable Date column stays null.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
