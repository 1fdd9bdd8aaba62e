/*
 * Pairs a uuid with a new content string; both fields can be reassigned.
 */
package com.taldeto.code.net.vo

data class UpdateHistoryContentVo(
    var uuid: String,
    var content: String,
)
