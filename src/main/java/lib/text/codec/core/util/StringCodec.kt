package lib.text.codec.core.util

import app.ext.cryptWithKey

/**
 * Encodes stored text (the saved user, the cached config) with the app's symmetric key cipher
 * ([cryptWithKey]): encoding the result again with the same key gives the text back.
 */
object StringCodec {

    @JvmStatic
    fun encode(text: String?, key: String): String = text.cryptWithKey(key)

    @JvmStatic
    fun decode(text: String?, key: String): String = text.cryptWithKey(key)
}
