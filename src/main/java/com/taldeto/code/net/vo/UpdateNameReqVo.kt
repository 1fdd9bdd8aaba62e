/*
 * Holds a new name plus an optional userId, which defaults to null and can be set after
 * construction.
 */
package com.taldeto.code.net.vo

data class UpdateNameReqVo(
    val name: String,
    var userId: String? = null
)
