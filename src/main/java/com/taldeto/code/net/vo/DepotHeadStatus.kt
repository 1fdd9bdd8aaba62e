/*
 * Holds an ids String and an Int status, and neither field may be null.
 */
package com.taldeto.code.net.vo

data class DepotHeadStatus(
    var ids: String,
    var status: Int
)
