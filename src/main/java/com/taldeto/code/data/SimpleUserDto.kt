package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A member of the account group (main account or child account) as the server lists it;
 * isChecked is the selection state on the member pick screen.
 */
data class SimpleUserDto(
    var userId: String,
    var name: String?,
    var phone: String?,
    var avator: String?,
    var main: Boolean = false,
    var deleted: Boolean = false,
    var isChecked: Boolean = false,
    var company: String? = null,
    var vipLimitDate: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order must match CREATOR.createFromParcel; User and TtFlowScanDto write this inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // userId is non-null and is read back with !!. Reading in a different order fails there or
        // assigns fields wrongly.
        out.writeString(userId)
        out.writeString(name)
        out.writeString(phone)
        out.writeString(avator)
        // Booleans go out as 1 or 0. Reading treats any non-zero value as true.
        out.writeInt(if (main) 1 else 0)
        out.writeInt(if (deleted) 1 else 0)
        out.writeInt(if (isChecked) 1 else 0)
        // Any new field must take the same place here and in createFromParcel.
        out.writeString(company)
        out.writeString(vipLimitDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleUserDto> = object : Parcelable.Creator<SimpleUserDto> {
            override fun createFromParcel(parcel: Parcel): SimpleUserDto = SimpleUserDto(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )

            // Entries are null until filled.
            override fun newArray(size: Int): Array<SimpleUserDto?> = arrayOfNulls(size)
        }
    }
}
