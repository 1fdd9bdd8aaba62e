package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * bean 所有商品接口
 */
data class AllMaterial(
    var categoryId: Long?,
    var categoryName: String?,
    var color: String?,
    var commodityDecimal: Double?,
    var deleteFlag: String?,
    var enableBatchNumber: String?,
    var enableSerialNumber: String?,
    var enabled: Boolean?,
    var expiryNum: Int?,
    var id: Long?,
    var imgName: String?,
    var lowDecimal: Double?,
    var mBarCode: String?,
    var commodityUnit: String?,
    var materialOther: String?,
    var model: String?,
    var name: String?,
    var purchaseDecimal: Double?,
    var sku: String?,
    var standard: String?,
    var stock: Double?,
    var tenantId: Long?,
    var unit: String?,
    var unitId: Long?,
    var unitName: String?,
    var weight: Double?,
    var wholesaleDecimal: Double,
    var mfrs: String?,
    var otherField1: String?,
    var otherField2: String?,
    var otherField3: String?,
    var currentStock: Double?,
    var currentStockPrice: Double?,
    var billPrice: Double?,
    var initialStock: Double?,
    var count: Double = 0.0
) : Serializable
