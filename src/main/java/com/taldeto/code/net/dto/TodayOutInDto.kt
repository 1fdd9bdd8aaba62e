/*
 * Pairs a day string with three Double amounts for in, out and total.
 */
package com.taldeto.code.net.dto

data class TodayOutInDto(
    var todayStr: String,
    var todayIn: Double,
    var todayOut: Double,
    var todayTotal: Double
)
