package data

import app.util.JsonUtils

/**
 * A plain JSON object answer of the warehouse server (for example a page: {rows, total}), read as
 * a map; [convertTo] reads it as a given class.
 */
class SaveResult : LinkedHashMap<String, Any?>() {

    /** This object read as [clazz] (through JSON); [config] is not needed for that. */
    fun <T> convertTo(clazz: Class<T>, config: Any?): T? = JsonUtils.fromJson(JsonUtils.toJson(this), clazz)
}
