/*
 * Holds one material line's nullable, mutable fields: names, prices, tax figures, quantities,
 * stock, batch and serial settings, and two depot references. Implementing Serializable lets an
 * instance go through standard Java object serialization.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy use all of these properties, null ones
 * included.
 */
data class MaterialDetail(
    var imgName: String?,
    var standard: String?,
    var materialExtendId: Long?,// 商品扩展Id
    var anotherDepotName: String?,
    var name: String?, //商品名称
    var snList: String?,
    var allPrice: Double?,
    var unit: String?, //单位
    var taxRate: Double?,
    var taxUnitPrice: Double?,
    var mType: String?,
    var barCode: String?,
    var taxMoney: Double?,
    var depotName: String?,
    var op: Int?,
    var unitPrice: Double?,//单价
    var enableBatchNumber: String?,
    var expirationDate: String?,
    var batchNumber: String?,
    var finishNumber: Double?,
    var sku: String?,
    var stock: Double?,
    var enableSerialNumber: String?,
    var model: String?,//型号
    var taxLastMoney: Double?,
    var basicNumber: Double?,
    var anotherDepotId: Long?,
    var operNumber: Double?,
    var remark: String?,
    var materialOther: String?,
    var depotId: Long?,
    var preNumber: Double?,
    var color: String?
): Serializable
