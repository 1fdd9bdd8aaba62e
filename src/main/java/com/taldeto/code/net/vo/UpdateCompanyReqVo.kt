/*
 * Holds a new company string plus an optional userId, which defaults to null and can be set after
 * construction.
 */
package com.taldeto.code.net.vo

data class UpdateCompanyReqVo(
    val company: String,
    var userId: String? = null
)
