/*
 * Carries a warehouse record as an Android Parcelable; only whNo may be null, while uuid, name and
 * enable are required.
 */
package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WareHouseDto(var uuid: String,
                        var name: String,
                        var whNo: String?,
                        var enable: Boolean): Parcelable
