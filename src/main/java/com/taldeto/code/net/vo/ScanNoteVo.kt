/*
 * Holds one record keyed by a required uuid, while every other field defaults to null when
 * omitted.
 */
package com.taldeto.code.net.vo

data class ScanNoteVo(
    var uuid: String,
    var version: Int? = null,
    var name: String? = null,
    var comment: String? = null,
    var input: Boolean? = null,
    var type: String? = null
)
