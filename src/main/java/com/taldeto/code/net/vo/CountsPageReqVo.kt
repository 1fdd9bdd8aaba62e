/*
 * Holds the same paging fields as CountNotePageReqVo, plus an optional sUuid.
 */
package com.taldeto.code.net.vo

data class CountsPageReqVo(var sUuid: String?, var startTime: Long?, var endTime: Long?, var page: Int, var size: Int, var blurry: String?)
