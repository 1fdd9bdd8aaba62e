/*
 * Pairs a uuid with a desc string; both fields can be reassigned.
 */
package com.taldeto.code.net.vo

data class UpdateHistoryDescVo(
    var uuid: String,
    var desc: String,
)
