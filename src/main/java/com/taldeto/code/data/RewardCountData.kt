/*
 * Pairs a day string with a count that starts at zero.
 */
package com.taldeto.code.data

data class RewardCountData(
    var day: String,
    var totalCount: Int = 0
)
