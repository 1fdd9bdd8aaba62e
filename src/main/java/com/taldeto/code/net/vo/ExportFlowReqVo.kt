/*
 * Pairs a required catalogId with nullable startTime and endTime, so either bound may be omitted.
 */
package com.taldeto.code.net.vo

data class ExportFlowReqVo(
    var catalogId: String,
    var startTime:Long?,
    var endTime:Long?
)
