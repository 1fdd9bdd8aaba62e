/*
 * Pairs a string uuid with an integer version, both reassignable after construction.
 */
package com.taldeto.code.net.vo

data class PullCodePresetReqVo(var uuid: String, var version: Int)
