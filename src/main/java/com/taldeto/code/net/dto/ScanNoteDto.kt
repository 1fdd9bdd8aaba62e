/*
 * Holds one scan note's fields; name and comment are the only nullable ones.
 */
package com.taldeto.code.net.dto

data class ScanNoteDto(
    var uuid: String,
    var name: String?,
    var version: Int,
    var comment: String?,
    var input: Boolean,
    var type: String,
    var createTime: String,
    var updateTime: String,
    var userId: String
)
