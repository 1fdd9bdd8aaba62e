package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One node of a flow line: its position (index) in the line and the member user ids who may scan
 * at it.
 */
@Parcelize
data class FlowNodeDto(
    var uuid: String,
    var name: String?,
    var comment: String?,
    var index: Int,
    var members: ArrayList<String>?
) : Parcelable
