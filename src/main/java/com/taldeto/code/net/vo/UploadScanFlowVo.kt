/*
 * Pairs one node id string with a list of ScanFlowVo entries, both mutable and non-null.
 */
package com.taldeto.code.net.vo

data class UploadScanFlowVo (
    var nodeId:String,
    var codes:List<ScanFlowVo>
)
