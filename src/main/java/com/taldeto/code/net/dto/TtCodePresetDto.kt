/*
 * Data holder whose comment, count and time strings may be null; the other fields are required.
 */
package com.taldeto.code.net.dto

data class TtCodePresetDto(
    var uuid: String,
    var name: String,
    var content: String,
    var comment: String?,
    var version: Int,
    var count: Int? = null,
    var updateTime: String? = null,
    var createTime: String? = null
)
