/*
 * Carries one storage note record as a value object.
 */
package com.taldeto.code.net.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties, and only the two project
 * fields are nullable.
 */
@Parcelize
data class StorageNoteItemDto(
    var uuid: String,
    var createTime: Long,
    var projectId: String?,
    var projectName: String?,
    var createrName: String,
    var createrId: String,
    var cangkuName: String,
    var cangkuId: String,
    var count: Int,
    var completed: Boolean
) : Parcelable
