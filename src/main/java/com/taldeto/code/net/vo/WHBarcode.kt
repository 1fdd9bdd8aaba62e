package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * <p>
 * 条码
 * </p>
 *
 */
data class WHBarcode(
    var id: Long? = null,
    var barCode: String?,
    var commodityUnit: String? = "",//单位
    var sku: String? = null,
    var purchaseDecimal: Double? = null,//采购价
    var commodityDecimal: Double? = null,//零售价
    var wholesaleDecimal: Double? = null,//批发价
    var lowDecimal: Double? = null,//最低价
)  : Serializable
