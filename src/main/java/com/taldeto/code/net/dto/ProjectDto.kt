/*
 * Carries a project record through a Parcel so it can be passed between Android components,
 * writing and reading the same five fields in the same order. Unlike KucunGoodDto, it keeps the
 * generated data class equality over all of its fields.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

data class ProjectDto(
        var uuid: String,
        var name: String,
        var projectNo: String,
        var enable: Boolean,
        var comment: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(projectNo)
        // The boolean is written as 1 or 0, and createFromParcel reads any nonzero value back as
        // true.
        parcel.writeInt(if (enable) 1 else 0)
        parcel.writeString(comment)
    }

    class Creator : Parcelable.Creator<ProjectDto> {
        override fun createFromParcel(parcel: Parcel): ProjectDto {
            return ProjectDto(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProjectDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectDto> = Creator()
    }
}
