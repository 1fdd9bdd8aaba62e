/*
 * Pairs a name and a count with a progress value that defaults to zero.
 */
package com.taldeto.code.data

data class PopularGood(
    var name: String,
    var num: Int,
    var progress: Int = 0
)
