/*
 * Holds one named entry with a total count that Parcelize can pass between Android components,
 * while equality and hashing rest on uuid alone.
 */
package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodCangkuDto(
    var uuid: String,
    var name: String,
    var totalNum: Int
) : Parcelable {
    // Two entries are equal when their uuid matches
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Comparing runtime classes rejects null and other types first, so the cast below cannot
        // fail.
        if (javaClass != other?.javaClass)
            return false
        if (uuid != (other as GoodCangkuDto).uuid)
            return false
        return true
    }
    override fun hashCode(): Int {
        // Only uuid is hashed, which keeps it consistent with equals; entries that differ only in
        // name or totalNum hash the same.
        return uuid.hashCode()
    }
    override fun toString(): String {
        return StringBuilder("GoodCangkuDto(")
            .append("uuid=").append(uuid).append(", ")
            .append("name=").append(name).append(", ")
            .append("totalNum=").append(totalNum).append(')')
            .toString()
    }
}
