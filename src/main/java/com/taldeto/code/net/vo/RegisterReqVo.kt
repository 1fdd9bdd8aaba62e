/*
 * Holds phone, pwd and code; only code can be reassigned later.
 */
package com.taldeto.code.net.vo

data class RegisterReqVo(val phone: String, val pwd: String, var code: String)
