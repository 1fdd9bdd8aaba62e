/*
 * Describes one barcode of a material with unit, SKU and four price levels.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * Every field defaults to null, allowing a no-argument constructor.
 */
data class MaterialBarcode(
    var id: Long? = null,
    var barCode: String? = null,
    //单位名称
    var commodityUnit: String? = null,
    //商品sku
    var sku: String? = null,
    //采购价
    var purchaseDecimal: Double? = null,
    //零售价
    var commodityDecimal: Double? = null,
    //批发价
    var wholesaleDecimal: Double? = null,
    //最低售价
    var lowDecimal: Double? = null
) : Serializable
