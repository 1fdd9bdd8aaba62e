/*
 * Holds one goods record as a Serializable data class; only name must be given, and every other
 * property has a default, so callers can build a record from partial data.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * The three flag properties are strings that default to "0", while enabled is a Boolean that
 * defaults to true; meList and stock hold untyped key-value maps.
 */
data class WHGoodVo(
    var id: Long? = null,
    var imgName:String? = null,
    var name: String,
    var standard: String? = null,
    var model: String? = null, // 型号颜色
    var color: String? = null,
    var categoryName: String? = null,
    var currentStock: Double? = null,
    var categoryId: Long? = null,
    var enableBatchNumber: String = "0",
    var enableSerialNumber: String = "0",
    var enabled: Boolean = true,
    var deleteFlag:String = "0",
    var expiryNum: Int? = null,
    var mfrs: String? = "",
    var otherField1: String?="",
    var otherField2: String?="",
    var otherField3: String?="",
    var unit: String? = null,
    var unitName: String? = null,
    var unitId: Long? = null,
    var weight: Double? = null,
    var meList: List<Map<String, Any>>? = null,
    var sortList: List<String> = mutableListOf(),
    var stock: List<Map<String, Any>>? = null
):Serializable{
}
