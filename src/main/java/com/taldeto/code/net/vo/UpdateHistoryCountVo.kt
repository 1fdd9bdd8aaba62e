/*
 * Pairs a uuid with an integer count; both fields can be reassigned.
 */
package com.taldeto.code.net.vo

data class UpdateHistoryCountVo(
    var uuid: String,
    var count: Int,
)
