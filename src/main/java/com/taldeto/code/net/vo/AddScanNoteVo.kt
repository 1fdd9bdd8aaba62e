/*
 * Mutable data holder whose four string fields (uuid, name, comment, type) are all required, with
 * no defaults.
 */
package com.taldeto.code.net.vo

data class AddScanNoteVo(
    var uuid: String,
    var name: String,
    var comment: String,
    var type: String
)
