/*
 * Describes a good with its catalog, unit, brand, prices, batch and shelf-life settings and a
 * stock count, passed through Parcelize. Equality and hashing use only uuid. toString lists every
 * field.
 */
package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * When createTime and updateTime are omitted they default to null, and kucunNum defaults to 0.
 */
@Parcelize
data class GoodDto(
    var uuid: String,
    var name: String,
    var catalog: GoodCatalogDto?,
    var unit: UnitDto?,
    var brand: BrandDto?,
    var barcode: String,
    var image: String?,
    var specs: String?,
    var chukuPrice: Double?,
    var rukuPrice: Double?,
    var batch: Boolean,
    var qualityDay: Int?,
    var warnDay: Int?,
    var enable: Boolean,
    var comment: String?,
    var createTime: String? = null,
    var updateTime: String? = null,
    var kucunNum: Int? = 0
): Parcelable {
    // Two goods are equal when their uuid matches
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Comparing runtime classes rejects null and other types before the cast, so the cast
        // cannot throw.
        if (javaClass != other?.javaClass)
            return false
        if (uuid != (other as GoodDto).uuid)
            return false
        return true
    }
    override fun hashCode(): Int {
        // Only uuid is hashed, so a copy with a changed kucunNum, price or enable flag still
        // equals the original and has the same hash.
        return uuid.hashCode()
    }
    override fun toString(): String {
        // Nested catalog, unit and brand are printed through their own toString, and null fields
        // are printed as the text null.
        return StringBuilder("GoodDto(")
            .append("uuid=").append(uuid).append(", ")
            .append("name=").append(name).append(", ")
            .append("catalog=").append(catalog).append(", ")
            .append("unit=").append(unit).append(", ")
            .append("brand=").append(brand).append(", ")
            .append("barcode=").append(barcode).append(", ")
            .append("image=").append(image).append(", ")
            .append("specs=").append(specs).append(", ")
            .append("chukuPrice=").append(chukuPrice).append(", ")
            .append("rukuPrice=").append(rukuPrice).append(", ")
            .append("batch=").append(batch).append(", ")
            .append("qualityDay=").append(qualityDay).append(", ")
            .append("warnDay=").append(warnDay).append(", ")
            .append("enable=").append(enable).append(", ")
            .append("comment=").append(comment).append(", ")
            .append("createTime=").append(createTime).append(", ")
            .append("updateTime=").append(updateTime).append(", ")
            .append("kucunNum=").append(kucunNum).append(')')
            .toString()
    }
}
