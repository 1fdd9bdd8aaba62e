/*
 * Holds a Serializable depot entry, and an omitted id defaults to 0, not null.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

data class SimpleDepot(var depotName: String?,
                       var isDefault: Boolean?,
                       var id: Long? = 0) : Serializable
