/*
 * Carries one record of named stock figures and attributes as a plain value object; every field is
 * nullable and defaults to null, so partial records build without arguments.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * Being a data class, equality, hashCode and copy cover all sixteen properties, and Serializable
 * lets instances travel through Java serialization.
 */
data class WHKucun(
    var id: Long? = null,
    var name: String? = null,
    var initStock: Double? = null,
    var currentStock: Double? = null,
    var lowSafeStock: Double? = null,
    var highSafeStock: Double? = null,
    var address: String? = null,
    var deleteFlag: String? = null,
    var isDefault: Boolean? = null,
    var principal: Int? = null,
    var remark: String? = null,
    var sort: String? = null,
    var tenantId: Int? = null,
    var truckage: Double? = null,
    var type: Int? = null,
    var warehousing: Double? = null,
) : Serializable
