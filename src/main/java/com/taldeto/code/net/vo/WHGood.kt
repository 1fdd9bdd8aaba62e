/*
 * Holds one goods record, with its identity, stock, price, unit and category fields, in a mutable
 * data class that Java serialization can write and read.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * Only name must be passed; unit and otherField1 to otherField3 default to an empty string and
 * every other property to null. All constructor properties feed equals, hashCode and copy, so
 * changing any of them after storing the object in a hash-based collection changes its hash.
 */
data class WHGood(
    var id: Long? = null,
    var tenantId: Long? = null,
    var deleteFlag: String? = null,
    var unitName: String? = null,
    var imgName: String? = null,
    var unit: String? = "",
    var name: String,
    var materialOther: String? = null,
    var standard: String? = null,
    var model: String? = null,
    var color: String? = null,
    var categoryName: String? = null,
    var currentStock: Double? = null,
    var stock: Double? = null,
    var categoryId: Long? = null,
    var mfrs: String? = null,
    var remark: String? = null,
    var unitId: Long? = null,
    var expiryNum: Int? = null,
    var weight: Double? = null,
    var enabled: Boolean? = null,
    var otherField1: String? = "",
    var otherField2: String? = "",
    var otherField3: String? = "",
    var enableSerialNumber: String? = null,
    var enableBatchNumber: String? = null,
    var purchaseDecimal: Double? = null,
    var commodityDecimal: Double? = null,
    var wholesaleDecimal: Double? = null,
    var lowDecimal: Double? = null,
    var billPrice: Double? = null,
    var mBarCode: String? = null,
    var commodityUnit: String? = null,
    var meId: Long? = null,
    var initialStock: Double? = null,
    var currentStockPrice: Double? = null,
    var sku: String? = null,
    var depotId: Long? = null

) : Serializable
