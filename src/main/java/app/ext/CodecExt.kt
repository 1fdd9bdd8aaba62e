package app.ext

/**
 * Symmetric text cipher used for the signed user payload and the stored user: each character is
 * XOR-ed with a value (0..31) taken from the key and the position, so applying it twice with the
 * same key gives the text back, and characters keep their 32-block (printable ASCII stays in range,
 * surrogates stay surrogates). A null receiver gives "".
 */
fun String?.cryptWithKey(key: String): String {
    if (this == null) return ""
    // An empty key would make the modulo below divide by zero, so the text is returned unchanged.
    if (key.isEmpty()) return this
    val out = CharArray(length)
    for (i in indices) {
        // For example, with key "ab" and i = 1, ('b' 98 + 1) and 31 = 3, so 'A' (65) becomes 'B'
        // (66).
        val mask = (key[i % key.length].code + i) and 0x1F
        out[i] = (this[i].code xor mask).toChar()
    }
    return String(out)
}
