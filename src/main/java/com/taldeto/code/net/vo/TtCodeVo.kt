/*
 * Mutable data record for one scanned code with its user, device, content and scan time.
 */
package com.taldeto.code.net.vo

/**
 * Only group is nullable; count defaults to 1.
 */
data class TtCodeVo(
    var group: String?,
    var userId: String,
    var scanTime: Long,
    var name: String,
    var content: String,
    var desc: String,
    var scanId: String,
    var uuid: String,
    var device: String,
    var count: Int = 1,
)
