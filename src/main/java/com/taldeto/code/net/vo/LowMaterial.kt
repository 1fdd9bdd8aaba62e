/*
 * Holds one material's current stock beside its safe-stock and critical bounds, plus descriptive
 * fields; only unitName is non-null.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * Stock figures are nullable Doubles, so callers must handle missing values.
 */
data class LowMaterial(
    var barCode: String?,
    var unitName: String,
    var depotName: String?,
    var mimageName: String?,
    var currentNumber: Double?,
    var lowSafeStock: Double?,
    var highSafeStock: Double?,
    var lowCritical: Double?,
    var highCritical: Double?,
    var materialOther: String?,
    var mname: String?,
    var mid: Long?,
    var mmodel: String?,
    var mcolor: String?,
    var mstandard: String?,
    var materialUnit: String?,
    var mmfrs: String?,
    var motherField1: String?,
    var motherField2: String?,
    var motherField3: String?
) : Serializable
