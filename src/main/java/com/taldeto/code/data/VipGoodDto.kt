/*
 * Describes a purchasable VIP offer and defines equality over all six fields, with a hashCode
 * built from the same fields so that equal offers hash alike.
 */
package com.taldeto.code.data

data class VipGoodDto(
    var uuid: String,
    var type: Int,
    var title: String,
    var price: Double,
    var oldPrice: String,
    var comment: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VipGoodDto) {
            return false
        }
        if (uuid != other.uuid) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (title != other.title) {
            return false
        }
        // compareTo gives a total order on doubles, so NaN equals NaN and 0.0 differs from -0.0,
        // which is consistent with Double.hashCode.
        if (price.compareTo(other.price) != 0) {
            return false
        }
        if (oldPrice != other.oldPrice) {
            return false
        }
        if (comment != other.comment) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Each step adds the next field's hash and multiplies by 31; Int overflow wraps silently.
        var result = uuid.hashCode() * 31
        result = (result + type.hashCode()) * 31
        result = (result + title.hashCode()) * 31
        result = (result + price.hashCode()) * 31
        result = (result + oldPrice.hashCode()) * 31
        result = result + comment.hashCode()
        return result
    }
}
