package app.common.core.util

import com.google.gson.reflect.TypeToken

/** The Gson type of a flat JSON object read as query parameters: Map<String, String>. */
class MapTypeToken : TypeToken<Map<String, String>>()
