/*
 * One scan history record: noteId defaults to empty, count and version to 1, and time to 0.
 */
package com.taldeto.code.net.vo

data class ScanHistoryVo(
    var uuid: String,
    var format: String? = null,
    var content: String,
    var noteId: String = "",
    var mark: String? = null,
    var count: Int = 1,
    var name: String? = null,
    var images: String? = null,
    var version: Int = 1,
    var time: Long = 0L
)
