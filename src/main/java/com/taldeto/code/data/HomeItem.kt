/*
 * Pairs a name with an Int resource id and an Int id.
 */
package com.taldeto.code.data

data class HomeItem(
    var name: String,
    var resId: Int,
    var id: Int
)
