/*
 * Pairs a scan_id with a count as a plain value class with no Room entity annotation; two
 * instances are equal only when both fields match.
 */
package com.taldeto.code.db.model

/**
 * 码数目
 * @property scan_id String
 * @property count Int
 * @constructor
 */
data class CodeCount(
    var scan_id: String,
    var count: Int
) {
    override fun equals(other: Any?): Boolean { if (this === other) return true
        if (other !is CodeCount) return false
        if (scan_id != other.scan_id) return false
        if (count != other.count) return false
        return true
    }

    /**
     * Combines the fields with the 31 multiplier, so the same scan_id with counts 2 and 3 gives
     * hashes that differ by exactly 1.
     */
    override fun hashCode(): Int {
        var result = scan_id.hashCode()
        result = 31 * result + count
        return result
    }

    override fun toString() = "CodeCount(scan_id=$scan_id, count=$count)"
}
