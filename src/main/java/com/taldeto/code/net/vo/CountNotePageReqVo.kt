/*
 * Carries page, size, an optional time range and a blurry filter for a paged request.
 */
package com.taldeto.code.net.vo

data class CountNotePageReqVo(
    var startTime: Long?,
    var endTime: Long?,
    var page: Int,
    var size: Int,
    var blurry: String?
)
