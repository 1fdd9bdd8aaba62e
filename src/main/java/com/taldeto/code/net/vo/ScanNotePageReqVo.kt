/*
 * Holds one paged query, with nullable filters and required page and size numbers.
 */
package com.taldeto.code.net.vo

data class ScanNotePageReqVo(
    var userId: String?,
    var groupId: String?,
    var startTime: Long?,
    var endTime: Long?,
    var page: Int,
    var size: Int,
    var blurry: String?
)
