/*
 * Has the same fields as ScanNotePageReqVo, and data-class equality compares all seven fields.
 */
package com.taldeto.code.net.vo

data class ScoreNotePageReqVo(
    var userId: String?,
    var groupId: String?,
    var startTime: Long?,
    var endTime: Long?,
    var page: Int,
    var size: Int,
    var blurry: String?
)
