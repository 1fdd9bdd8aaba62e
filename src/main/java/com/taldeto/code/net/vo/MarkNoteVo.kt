/*
 * Pairs a list of scan ids with one mark text.
 */
package com.taldeto.code.net.vo

data class MarkNoteVo(
    var scanIds: List<String>,
    var mark: String
)
