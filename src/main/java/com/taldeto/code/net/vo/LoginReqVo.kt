/*
 * Holds phone and pwd for login; abc defaults to false.
 */
package com.taldeto.code.net.vo

data class LoginReqVo(
    val phone: String,
    val pwd: String,
    val abc: Boolean = false
)
