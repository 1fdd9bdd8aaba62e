/*
 * Mutable data holder needing only uuid and name, as comment, brand and state default to empty
 * strings.
 */
package com.taldeto.code.net.vo

data class AddScoreNoteVo(
    var uuid: String,
    var name: String,
    var comment: String = "",
    var brand: String = "",
    var state: String = "",
)
