/*
 * Holds one payment request as a mutable data class: payType, totalFee, appId, goodType, goodName
 * and goodDetail must be given, and the rest have defaults.
 */
package com.taldeto.code.data

data class PayExtend(
    var orderId: String? = null,
    var payType: Int,
    var totalFee: Double,
    var phone: String? = null,
    var wechat: String? = null,
    val userId: String? = "",
    var appId: String,
    var goodType: Int,
    var couponNos: List<String>? = null,
    var goodName: String?,
    var goodDetail: String?,
    var vipUser: Boolean = false,
    var accountNum: Int = 0,
    var pkgNum: Int = 1,
    var payAccount:Boolean=false,

    var channel: String = "",
    var platform: String = "",
    var versionName: String = "",

    var allowClick: Boolean = true
)
