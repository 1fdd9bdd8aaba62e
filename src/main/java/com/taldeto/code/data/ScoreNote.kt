package com.taldeto.code.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A "score" (collection) scan note as the server stores it; times are server strings
 * "yyyy-MM-dd HH:mm:ss".
 */
@Parcelize
data class ScoreNote(
    var uuid: String,
    var userId: String?,
    var name: String?,
    var comment: String?,
    var brand: String?,
    var state: String?,
    var createTime: String,
    var updateTime: String
) : Parcelable
