/*
 * Holds a pwd string plus an optional userId, which defaults to null and can be set after
 * construction.
 */
package com.taldeto.code.net.vo

data class UpdatePasswordReqVo(
    val pwd: String,
    var userId: String? = null
)
