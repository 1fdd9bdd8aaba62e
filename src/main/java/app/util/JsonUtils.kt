package app.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** JSON through one shared Gson. */
object JsonUtils {
    @JvmField val gson: Gson = Gson()

    @JvmStatic fun toJson(obj: Any?): String = gson.toJson(obj)

    /**
     * Like Gson itself, the result is typed as the class asked for but is null for null or empty
     * input (and for the JSON text "null"); callers that can meet such input check for it.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> fromJson(json: String?, clazz: Class<T>): T =
        (if (json.isNullOrEmpty()) null else gson.fromJson(json, clazz)) as T

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> fromJson(json: String?, type: Type): T =
        (if (json.isNullOrEmpty()) null else gson.fromJson<T>(json, type)) as T

    /** A JSON array as a list of [clazz]; empty for null or blank input. */
    @JvmStatic fun <T> parseList(json: String?, clazz: Class<T>): MutableList<T> {
        if (json.isNullOrBlank()) return ArrayList()
        val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
        return gson.fromJson<ArrayList<T>>(json, type) ?: ArrayList()
    }

    @JvmStatic fun <T> parseArray(json: String?, clazz: Class<T>): MutableList<T> = parseList(json, clazz)

    @JvmStatic fun <T> fromJsonList(json: String?, clazz: Class<T>): MutableList<T> = parseList(json, clazz)
}
