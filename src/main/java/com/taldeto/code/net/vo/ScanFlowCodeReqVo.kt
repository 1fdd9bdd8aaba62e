/*
 * Paging, time-range and text filter values for a request scoped to one nodeId.
 */
package com.taldeto.code.net.vo

data class ScanFlowCodeReqVo(var nodeId: String, var startTime: Long?, var endTime: Long?, var page: Int, var size: Int, var blurry: String?)
