package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A flow line (a named chain of scan nodes) as the server lists it.
 */
@Parcelize
data class FlowCatalogDto(
    var uuid: String,
    var name: String,
    var comment: String?,
    var userId: String? = null,
    var createTime: String? = null,
    var updateTime: String? = null
) : Parcelable
