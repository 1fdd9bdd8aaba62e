/*
 * Mutable data record of a preset's uuid, name, comment, content and count.
 */
package com.taldeto.code.net.vo

/**
 * Count defaults to null, so callers may leave it out.
 */
data class UpdateCodePresetReqVo(
    var uuid: String,
    var name: String,
    var comment: String,
    var content: String,
    var count: Int? = null
)
