/*
 * Holds one supplier's details, parcelable so it can be passed between Android components.
 */
package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only uuid, name and enable are required non-null values.
 */
@Parcelize
data class SupplierDto(
    var uuid: String,
    var name: String,
    var comment: String?,
    var address: String?,
    var enable: Boolean,
    var image: String?,
    var contactName: String?,
    var contactPhone: String?,
    var contactEmail: String?
) : Parcelable
