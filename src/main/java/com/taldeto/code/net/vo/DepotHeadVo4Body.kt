/*
 * Carries info and rows strings, and id and preTotalPrice default to null when left out.
 */
package com.taldeto.code.net.vo

data class DepotHeadVo4Body(var id: Long? = null, var info: String?, var rows: String?, var preTotalPrice: Double? = null)
