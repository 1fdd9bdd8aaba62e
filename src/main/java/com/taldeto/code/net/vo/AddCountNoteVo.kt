/*
 * Mutable data holder where uuid and name are required and comment defaults to an empty string.
 */
package com.taldeto.code.net.vo

data class AddCountNoteVo(
    var uuid: String,
    var name: String,
    var comment: String = ""
)
