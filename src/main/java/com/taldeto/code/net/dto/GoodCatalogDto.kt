/*
 * Describes a catalog entry with uuid, name and an optional catalogNo, passed through Parcelize.
 * Equality and hashing cover all three fields, so two catalogs that share a uuid but differ in
 * name are unequal.
 */
package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodCatalogDto(
    var uuid: String,
    var name: String,
    var catalogNo: String?
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is GoodCatalogDto)
            return false
        if (uuid != other.uuid)
            return false
        if (name != other.name)
            return false
        if (catalogNo != other.catalogNo)
            return false
        return true
    }
    override fun hashCode(): Int {
        // The fields are combined by multiplying the running sum by 31 before each addition, and
        // Int overflow wraps silently.
        var sum = uuid.hashCode()
        sum = sum * 31 + name.hashCode()
        // catalogNo is nullable, and Kotlin's hashCode on a null receiver returns 0, so a missing
        // catalogNo adds nothing after the multiply.
        sum = sum * 31 + catalogNo.hashCode()
        return sum
    }
    override fun toString(): String {
        return StringBuilder("GoodCatalogDto(")
            .append("uuid=").append(uuid).append(", ")
            .append("name=").append(name).append(", ")
            .append("catalogNo=").append(catalogNo).append(')')
            .toString()
    }
}
