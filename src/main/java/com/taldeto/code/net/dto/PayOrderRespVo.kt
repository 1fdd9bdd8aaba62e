/*
 * Pairs an order id with an optional wechat payment request and an optional alipay string.
 */
package com.taldeto.code.net.dto

import com.taldeto.code.data.WXPayReq

data class PayOrderRespVo(
        var orderId: String,
        var wechat: WXPayReq?,
        var alipay: String?
)
