/*
 * Carries a uuid, name and comment as three mutable, non-null strings; data class equality
 * compares all three.
 */
package com.taldeto.code.net.vo

data class UpdateScanNoteVo(
    var uuid: String,
    var name: String,
    var comment: String,
)
