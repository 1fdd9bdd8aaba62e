package com.taldeto.code.net.dto

/**
 * Answer to a points-for-VIP exchange: the VIP time now left (ms, 0 when none) and the points
 * left.
 */
data class ExchangeVipDto(
    var vipRemainderTime: Long = 0L,
    var points: Int = 0
)
