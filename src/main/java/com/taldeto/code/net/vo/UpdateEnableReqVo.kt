/*
 * Holds an enable flag plus an optional userId, which defaults to null and can be set after
 * construction.
 */
package com.taldeto.code.net.vo

data class UpdateEnableReqVo(
    val enable: Boolean,
    var userId: String? = null
)
