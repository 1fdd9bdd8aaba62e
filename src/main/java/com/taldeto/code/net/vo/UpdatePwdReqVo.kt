/*
 * Requires phone and newPwd; pwd may be null, and code defaults to null and can be set later.
 */
package com.taldeto.code.net.vo

data class UpdatePwdReqVo(
    val phone: String,
    val pwd: String?,
    val newPwd: String,
    var code: String? = null
)
