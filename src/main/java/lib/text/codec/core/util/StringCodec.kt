package lib.text.codec.core.util

import app.ads.helper.ViewExtKt

/**
 * Encodes stored text (the saved user, the cached config) with the app's key-digit XOR
 * ([ViewExtKt.encode]), the one MyApp reads them back with: encoding the result again with the
 * same key gives the text back.
 */
object StringCodec {

    /**
     * Encoding twice with the same key gives the text back.
     */
    @JvmStatic
    fun encode(text: String?, key: String): String = ViewExtKt.encode(text, key)

    @JvmStatic
    fun decode(text: String?, key: String): String = ViewExtKt.decode(text, key)
}
