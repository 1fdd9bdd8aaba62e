/*
 * userId, groupId, the time bounds and blurry may be null, while page and size are required.
 */
package com.taldeto.code.net.vo

data class ScanCodePageReqVo(
    var userId: String?,
    var groupId: String?,
    var startTime: Long?,
    var endTime: Long?,
    var page: Int,
    var size: Int,
    var blurry: String?
)
