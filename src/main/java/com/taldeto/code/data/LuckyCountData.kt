/*
 * Per-day record; hadLucky defaults to false and totalCount to 0.
 */
package com.taldeto.code.data

data class LuckyCountData(
    var day: String,
    var hadLucky: Boolean = false,
    var totalCount: Int = 0
)
