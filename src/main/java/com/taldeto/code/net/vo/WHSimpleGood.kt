/*
 * Holds one goods entry as a mutable, Serializable value whose equality, hash and text form cover
 * all 27 of its properties. equals and hashCode walk the properties in the same order, and
 * toString prints them in that order too. Because checked, operNumber and the depot fields take
 * part, two entries with the same id but a different selection, quantity or depot are unequal.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * Every property is a var with a default, so an instance can be built with no arguments: id 0,
 * stock 0.0, operNumber 1.0, checked false and all others null.
 */
data class WHSimpleGood(
        var imgName: String? = null,
        var standard: String? = null,
        var color: String? = null,
        var categoryName: String? = null,
        var unit: String? = null,
        var expand: String? = null,
        var name: String? = null,
        var model: String? = null,
        var id: Long? = 0L,
        var mBarCode: String? = null,
        var enableSerialNumber: String? = null,
        var sku: String? = null,
        var stock: Double? = 0.0,
        var enableBatchNumber: String? = null,
        var purchaseDecimal: Double? = null,
        var wholesaleDecimal: Double? = null,
        var commodityDecimal: Double? = null,
        var lowDecimal: Double? = null,
        var checked: Boolean = false,
        var operNumber: Double? = 1.0,
        var depot: SimpleDepot? = null,
        var inDepot: SimpleDepot? = null,
        var snList: String? = null,
        var batchNumber: String? = null,
        var unitPrice: String? = null,
        var allPrice: Double? = null,
        var remark: String? = null
) : Serializable {
    /**
     * Checks identity first, then type, then each property in declaration order, and returns false
     * at the first mismatch; depot and inDepot compare through SimpleDepot's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WHSimpleGood) return false

        // Doubles are compared as boxed objects (equals), not by IEEE 754 rules
        if (imgName != other.imgName) return false
        if (standard != other.standard) return false
        if (color != other.color) return false
        if (categoryName != other.categoryName) return false
        if (unit != other.unit) return false
        if (expand != other.expand) return false
        if (name != other.name) return false
        if (model != other.model) return false
        if (id != other.id) return false
        if (mBarCode != other.mBarCode) return false
        if (enableSerialNumber != other.enableSerialNumber) return false
        if (sku != other.sku) return false
        // The cast to Any? makes this call Double.equals, so 0.0 and -0.0 count as different and
        // NaN equals NaN, unlike a plain Double? comparison that follows IEEE rules.
        if ((stock as Any?) != other.stock) return false
        if (enableBatchNumber != other.enableBatchNumber) return false
        if ((purchaseDecimal as Any?) != other.purchaseDecimal) return false
        if ((wholesaleDecimal as Any?) != other.wholesaleDecimal) return false
        if ((commodityDecimal as Any?) != other.commodityDecimal) return false
        if ((lowDecimal as Any?) != other.lowDecimal) return false
        // checked takes part in equality, so toggling it makes an entry unequal to an otherwise
        // identical copy.
        if (checked != other.checked) return false
        if ((operNumber as Any?) != other.operNumber) return false
        if (depot != other.depot) return false
        if (inDepot != other.inDepot) return false
        if (snList != other.snList) return false
        if (batchNumber != other.batchNumber) return false
        if (unitPrice != other.unitPrice) return false
        if ((allPrice as Any?) != other.allPrice) return false
        if (remark != other.remark) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each property with the usual multiply-by-31 step and uses 0 for null; for example,
        // a first hash h followed by a null standard gives 31*h. Every property is a var, so
        // changing any of them after an instance is stored in a hash set or used as a map key
        // changes its hash, and the lookup no longer finds it.
        var result = imgName?.hashCode() ?: 0
        result = 31 * result + (standard?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + (unit?.hashCode() ?: 0)
        result = 31 * result + (expand?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (mBarCode?.hashCode() ?: 0)
        result = 31 * result + (enableSerialNumber?.hashCode() ?: 0)
        result = 31 * result + (sku?.hashCode() ?: 0)
        // Double.hashCode agrees with the boxed comparison in equals: 0.0 hashes to 0 while -0.0
        // does not, just as they compare unequal.
        result = 31 * result + (stock?.hashCode() ?: 0)
        result = 31 * result + (enableBatchNumber?.hashCode() ?: 0)
        result = 31 * result + (purchaseDecimal?.hashCode() ?: 0)
        result = 31 * result + (wholesaleDecimal?.hashCode() ?: 0)
        result = 31 * result + (commodityDecimal?.hashCode() ?: 0)
        result = 31 * result + (lowDecimal?.hashCode() ?: 0)
        // The non-null Boolean adds 1 when true and 0 when false.
        result = 31 * result + (if (checked) 1 else 0)
        result = 31 * result + (operNumber?.hashCode() ?: 0)
        result = 31 * result + (depot?.hashCode() ?: 0)
        result = 31 * result + (inDepot?.hashCode() ?: 0)
        result = 31 * result + (snList?.hashCode() ?: 0)
        result = 31 * result + (batchNumber?.hashCode() ?: 0)
        result = 31 * result + (unitPrice?.hashCode() ?: 0)
        result = 31 * result + (allPrice?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property as name=value in declaration order; nulls print as null, and the depot
     * fields use SimpleDepot's toString.
     */
    override fun toString(): String {
        return "WHSimpleGood(imgName=$imgName, standard=$standard, color=$color, categoryName=$categoryName, unit=$unit, expand=$expand, name=$name, model=$model, id=$id, mBarCode=$mBarCode, enableSerialNumber=$enableSerialNumber, sku=$sku, stock=$stock, enableBatchNumber=$enableBatchNumber, purchaseDecimal=$purchaseDecimal, wholesaleDecimal=$wholesaleDecimal, commodityDecimal=$commodityDecimal, lowDecimal=$lowDecimal, checked=$checked, operNumber=$operNumber, depot=$depot, inDepot=$inDepot, snList=$snList, batchNumber=$batchNumber, unitPrice=$unitPrice, allPrice=$allPrice, remark=$remark)"
    }
}
