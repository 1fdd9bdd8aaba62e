/*
 * Name, resource id and id, plus an optional rightTitle defaulting to null.
 */
package com.taldeto.code.data

data class MimeItem(
    var name: String,
    var resId: Int,
    var id: Int,
    var rightTitle: String ?= null
)
