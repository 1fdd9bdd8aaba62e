/*
 * Pairs a phone number with an integer type; neither is nullable.
 */
package com.taldeto.code.net.vo

data class CodeReqVo(
    var phone: String, // 手机号
    var type: Int
)
