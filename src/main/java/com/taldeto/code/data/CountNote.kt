/*
 * Holds one count note and lets it travel between Android components as a Parcelable.
 * writeToParcel writes the seven fields in declaration order, and CREATOR.createFromParcel reads
 * them back in that same order.
 */
package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable

data class CountNote(
    var uuid: String,
    var userId: String,
    var groupId: String ?= "",
    var name: String?,
    var comment: String?,
    var createTime: String,
    var updateTime: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(uuid)
        out.writeString(userId)
        out.writeString(groupId)
        out.writeString(name)
        out.writeString(comment)
        out.writeString(createTime)
        out.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unpacking looks up.
     */
    companion object CREATOR : Parcelable.Creator<CountNote> {
        /**
         * uuid, userId, createTime and updateTime are asserted non-null, so a null in those slots
         * throws.
         */
        override fun createFromParcel(parcel: Parcel): CountNote {
            return CountNote(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!

            )
        }
        override fun newArray(i: Int): Array<CountNote?> {
            return arrayOfNulls(i)
        }

    }
}
