/*
 * Holds a new phone string plus an optional userId, which defaults to null and can be set after
 * construction.
 */
package com.taldeto.code.net.vo

data class UpdatePhoneReqVo(
    val phone: String,
    var userId: String? = null
)
