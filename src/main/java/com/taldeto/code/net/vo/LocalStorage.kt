/*
 * Serializable holder of three nullable strings that default to null, so it can be built with no
 * arguments.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

data class LocalStorage(
    var realName: String? = null,
    var name: String? = null,
    var path: String? =null
): Serializable
