/*
 * Groups today's string, per-day entries and counters; hadSign, current and fiveStar have
 * defaults.
 */
package com.taldeto.code.net.dto

data class SignDateDto(
    var today: String,
    var signDayDtos: List<SignDayDto>,
    var days: Int,
    var total: Int,
    var usable: Int,
    var hadSign: Boolean = false,
    var current: Int = 0,
    var fiveStar: Boolean = true,
)
