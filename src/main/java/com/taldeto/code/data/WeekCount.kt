/*
 * Pairs a day label with a count; two entries are equal only when both fields match, and the hash
 * is day.hashCode() * 31 + count.
 */
package com.taldeto.code.data

data class WeekCount(
    var day: String,
    var count: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WeekCount) {
            return false
        }
        if (day != other.day) {
            return false
        }
        if (count != other.count) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = day.hashCode() * 31
        result += count.hashCode()
        return result
    }
}
