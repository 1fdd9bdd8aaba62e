/*
 * Mutable data holder for uuid, name, content and comment, with count optional and null by
 * default.
 */
package com.taldeto.code.net.vo

data class AddCodePresetReqVo (
    var uuid: String,
    var name: String,
    var content: String,
    var comment: String,
    var count: Int? = null,
)
