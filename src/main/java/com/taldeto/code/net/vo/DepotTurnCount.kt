/*
 * Every field is nullable and defaults to null, so the class can be built with no arguments, and
 * Serializable allows Java serialization.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

data class DepotTurnCount(var number: String? = null, var materialName: String? = null, var depotName: String? = null, var inDepotName: String? = null, var basicNumber: Double? = null, var type: String? = null, var barCode: String? = null, var operTime: String? = null) : Serializable
