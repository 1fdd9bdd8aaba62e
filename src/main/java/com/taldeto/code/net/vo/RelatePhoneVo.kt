/*
 * Holds phone, pwd, code and openId; only code is reassignable afterward.
 */
package com.taldeto.code.net.vo

data class RelatePhoneVo(
    val phone: String,
    val pwd: String,
    var code: String,
    val openId: String,
)
