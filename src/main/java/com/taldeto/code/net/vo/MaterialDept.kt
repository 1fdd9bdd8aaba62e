/*
 * Holds one storage location of a warehouse, or one department, as a serializable record. Every
 * property is nullable and defaults to null, so a partial record can be built. The record carries
 * stock counts, the low and high safe-stock bounds, cost figures and an owner. The explicit
 * equals, hashCode and toString all cover the same seventeen constructor properties in declaration
 * order.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
说明：  仓库的某个存储位置（也可以是某个部门）
 */
data class MaterialDept(
    var principalName: String? = null,
    var initStock: Double? = null,
    var currentStock: Double? = null,
    var lowSafeStock: Double? = null,
    var highSafeStock: Double? = null,
    var address: String? = null,
    var deleteFlag: String? = null,

    var id: Long? = null,
    var isDefault: Boolean? = null,
    var name: String? = null,
    var principal: Int? = null,
    var remark: String? = null,
    var sort: String? = null,
    var tenantId: Int? = null,
    var truckage: Double? = null,
    var type: Int? = null,
    var warehousing: Double? = null
): Serializable{

    /**
     * Returns true at once for the same reference and false for any non-MaterialDept. It then
     * compares the properties one by one and stops at the first mismatch. Two null values count as
     * equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is MaterialDept) return false
        if (principalName != other.principalName) return false
        if (initStock != other.initStock) return false
        if (currentStock != other.currentStock) return false
        if (lowSafeStock != other.lowSafeStock) return false
        if (highSafeStock != other.highSafeStock) return false
        if (address != other.address) return false
        if (deleteFlag != other.deleteFlag) return false
        if (id != other.id) return false
        if (isDefault != other.isDefault) return false
        if (name != other.name) return false
        if (principal != other.principal) return false
        if (remark != other.remark) return false
        if (sort != other.sort) return false
        if (tenantId != other.tenantId) return false
        if (truckage != other.truckage) return false
        if (type != other.type) return false
        if (warehousing != other.warehousing) return false
        return true
    }

    /**
     * Folds the same seventeen properties as equals, in the same order, using the usual
     * multiply-by-31 step. A null contributes 0, so a record with every property null hashes to 0.
     * The Int arithmetic may overflow and wrap, which only changes the hash value.
     */
    override fun hashCode(): Int {
        var result = principalName?.hashCode() ?: 0
        result = 31 * result + (initStock?.hashCode() ?: 0)
        result = 31 * result + (currentStock?.hashCode() ?: 0)
        result = 31 * result + (lowSafeStock?.hashCode() ?: 0)
        result = 31 * result + (highSafeStock?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (deleteFlag?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isDefault?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (principal?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + (tenantId?.hashCode() ?: 0)
        result = 31 * result + (truckage?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (warehousing?.hashCode() ?: 0)
        return result
    }

    /**
     * A null property prints as the text null, for example id=null.
     */
    override fun toString(): String {
        return "MaterialDept(principalName=$principalName, initStock=$initStock, currentStock=$currentStock, lowSafeStock=$lowSafeStock, highSafeStock=$highSafeStock, address=$address, deleteFlag=$deleteFlag, id=$id, isDefault=$isDefault, name=$name, principal=$principal, remark=$remark, sort=$sort, tenantId=$tenantId, truckage=$truckage, type=$type, warehousing=$warehousing)"
    }


}
