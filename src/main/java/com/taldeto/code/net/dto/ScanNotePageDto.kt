/*
 * Pairs a total count with a mutable list of scan notes.
 */
package com.taldeto.code.net.dto

data class ScanNotePageDto(
    var total: Int,
    var notes: MutableList<ScanNoteDto>
)
