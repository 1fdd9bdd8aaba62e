/*
 * Immutable decoded barcode with raw and formatted text plus ZXing format. Being Serializable, its
 * schema must serialize too.
 */
package com.taldeto.code.data

import com.google.zxing.BarcodeFormat
import java.io.Serializable

data class Barcode(
    val text: String,
    val formattedText: String,
    val format: BarcodeFormat,
    val schema: BarcodeSchema,
    val errorCorrectionLevel: String? = null
) : Serializable
