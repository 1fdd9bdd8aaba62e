/*
 * Holds a paged query where only page and size are required, and types and state may be omitted
 * because they default to null.
 */
package com.taldeto.code.net.vo

data class ScoresPageReqVo(
    var userId: String?,
    var groupId: String?,
    var nUuid: String?,
    var startTime: Long?,
    var endTime: Long?,
    var page: Int,
    var size: Int,
    var blurry: String?,
    var types: List<Int>? = null,
    var state: String? = null
)
