/*
 * Carries an id, content text and an images string, each of which may be null.
 */
package com.taldeto.code.net.dto

data class AppResponseDto(
    var id: Int?,
    var content: String?,
    var images: String?
)
