package app.util

import java.security.SecureRandom
import java.util.UUID

/** Ids for records made on the device (UUIDs without dashes) and random nonces. */
object IdGenerator {
    private val random = SecureRandom()
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    /** The generator itself, for `IdGenerator.instance.nextId()`. */
    @JvmField val instance: IdGenerator = this

    /** Kind of id made for a project record (its ids start with "p_"). */
    const val PROJECT = "project"

    @JvmStatic fun nextId(): String = UUID.randomUUID().toString().replace("-", "")
    @JvmStatic fun generateId(): String = nextId()
    @JvmStatic fun generate(): String = nextId()
    @JvmStatic fun newId(): String = nextId()
    @JvmStatic fun next(): String = nextId()
    @JvmStatic fun newUuid(): String = UUID.randomUUID().toString()

    @JvmStatic fun randomString(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) { sb.append(CHARS[random.nextInt(CHARS.length)]) }
        return sb.toString()
    }

    @JvmStatic fun generateNonce(): String = randomString(16)
    @JvmStatic fun znoce(): String = generateNonce()

    /** Id sources for scanned codes and scan sessions: `IdGenerator.codeIdGen.nextId()`. */
    @JvmField val codeIdGen = Source()
    @JvmField val scanIdGen = Source()

    /** One source of record ids; each nextId() is a new one. */
    class Source {
        fun nextId(): String = IdGenerator.nextId()
    }
}
