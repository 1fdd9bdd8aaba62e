/*
 * Bundles payment fields; wechat, nonce, timestamp and sign default to null, so construction can
 * omit them and assign them later.
 */
package com.taldeto.code.net.vo

data class PayReqVo(

    var qkey: String?,

    var appid: String,

    var payType: Int,

    var account: String,

    var amount: Double,

    var goodType: String,

    var goodName: String,

    var goodDetail: String,

    var extend: String,

    var wechat: String? = null,

    var nonce: String? = null,

    var timestamp: String? = null,

    var sign: String? = null
)
