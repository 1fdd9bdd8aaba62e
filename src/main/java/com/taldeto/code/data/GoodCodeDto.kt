/*
 * Carries goods details for a barcode, and every field may be null.
 */
package com.taldeto.code.data

data class GoodCodeDto(
    var goodsName: String?,
    var barcode: String?,
    var price: String?,
    var brand: String?,
    var supplier: String?,
    var standard: String?
)
