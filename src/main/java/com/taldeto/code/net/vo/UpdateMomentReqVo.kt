/*
 * Wraps a single read-only moment string, with no userId field, unlike its sibling classes.
 */
package com.taldeto.code.net.vo

data class UpdateMomentReqVo(
    val moment: String
)
