/*
 * Groups a single ScanNoteVo with a list of ScanHistoryVo entries, both mutable and non-null.
 */
package com.taldeto.code.net.vo

data class UploadScanHistorysVo (
    var note:ScanNoteVo,
    var historys :List<ScanHistoryVo>
)
