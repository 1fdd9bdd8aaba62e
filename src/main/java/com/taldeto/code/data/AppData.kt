/*
 * Plain holder of a start time, a running total and two day strings.
 */
package com.taldeto.code.data

data class AppData(
    var firstTime: Long,
    var totalCount: Int = 0,
    var signDay: String = "",
    var luckDay: String = "",
)
