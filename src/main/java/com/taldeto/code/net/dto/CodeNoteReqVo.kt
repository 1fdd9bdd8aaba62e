/*
 * Request that names a scan id; isMain defaults to true when it is not given.
 */
package com.taldeto.code.net.dto

data class CodeNoteReqVo(
    var scanId: String,
    var isMain: Boolean = true
)
