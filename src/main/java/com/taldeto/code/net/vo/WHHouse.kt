/*
 * Serializable warehouse record where only id has a default, so every other field must be passed.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

data class WHHouse(
    var id: Long? = null,
    var address: String,
    var name: String,
    var sort: String?,
    var remark: String?
) : Serializable
