/*
 * Brand record that can be passed through a Parcel: writeToParcel writes uuid, name and comment in
 * that order, and CREATOR reads them back in the same order.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * 品牌数据
 */
data class BrandDto(var uuid: String, var name: String, var comment: String?) : Parcelable {

    override fun describeContents(): Int {
        // Zero means no special contents, such as file descriptors, are flagged.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(name)
        out.writeString(comment)
    }

    companion object CREATOR : Parcelable.Creator<BrandDto> {
        override fun createFromParcel(parcel: Parcel): BrandDto {
            // The read order must match the write order; uuid and name are asserted non-null,
            // while comment may stay null.
            return BrandDto(parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<BrandDto?> {
            return arrayOfNulls(size)
        }
    }
}
