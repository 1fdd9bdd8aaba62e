/*
 * Bundles phone, password, code and user id; only code can be reassigned.
 */
package com.taldeto.code.net.vo

data class ModifyPhoneVo(
    val phone: String,
    val pwd: String,
    var code: String,
    val userId: String
)
