/*
 * Holds one record whose fields are all nullable and mutable; implementing Serializable lets the
 * whole object pass through Java serialization.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * There are no default values, so callers must pass all nineteen arguments, using null where a
 * value is unknown.
 */
data class DeptInOut(
    var remark: String?,
    var organId: Long?,
    var organName: String?,
    var operNumber: Int?,
    var userName: String?,
    var type: String?,
    var totalPrice: Double?,
    var tenantId: Long?,
    var subType: String?,
    var status: String?,
    var payType: String?,
    var operTimeStr: String?,
    var number: String?,
    var materialsList: String?,
    var id: Long?,
    var fileName: String?,
    var deleteFlag: String?,
    var defaultNumber: String?,
    var creator: Long?,
) : Serializable
