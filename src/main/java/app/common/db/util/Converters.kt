package app.common.db.util

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room type converters of the scan tables (t_codes, t_note, t_express): a string list is kept as
 * one JSON text column.
 */
class Converters {
    @TypeConverter
    fun fromStringList(list: List<String>?): String? = if (list == null) null else Gson().toJson(list)

    /**
     * Null and "" both read back as null, so an empty column never becomes an empty list; "[]"
     * gives an empty list.
     */
    @TypeConverter
    fun toStringList(json: String?): List<String>? =
        if (json.isNullOrEmpty()) null else Gson().fromJson(json, object : TypeToken<List<String>>() {}.type)
}
