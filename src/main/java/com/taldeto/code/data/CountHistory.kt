/*
 * Parcelable counting record identified by uuid, sUuid and userId. All other fields are nullable,
 * groupId defaults to empty and timestamps to null.
 */
package com.taldeto.code.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountHistory(
    var uuid: String,
    var sUuid: String,
    var userId: String,
    var groupId: String? = "",
    var content: String?,
    var count: Int?,
    var name: String?,
    var mark: String?,
    var mark2: String?,
    var mark3: String?,
    var createTime: String? = null,
    var updateTime: String? = null
) :
    Parcelable
