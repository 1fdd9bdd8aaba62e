package app.data

import app.util.JsonUtils

/** A JSON array answer of the warehouse server, kept as read; [getJson] gives it back as JSON text. */
class ResponseData : ArrayList<Any?>() {

    /**
     * The current contents are serialized on every call; nothing is cached.
     */
    fun getJson(): String = JsonUtils.toJson(this)
}
