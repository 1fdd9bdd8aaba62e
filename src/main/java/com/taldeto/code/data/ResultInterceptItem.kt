/*
 * Holds start settings (mark, location, include flag), end settings (mark, count, include flag)
 * and trim and checked flags. It writes them to a Parcel and reads them back by hand, so
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable

data class ResultInterceptItem(
    var id: String = "000",

    var startChar: String? = null,
    var startLocation: Int = -1,
    var startInclude: Boolean = true,

    var endChar: String? = null,
    var endCount: Int = -1,
    var endInclude: Boolean = true,

    var trim: Boolean = true,
    var checked: Boolean = false
) : Parcelable {

    /**
     * Writes nine values in a fixed order, each Boolean as 1 or 0 through writeInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(startChar)
        parcel.writeInt(startLocation)
        parcel.writeInt(if (startInclude) 1 else 0)
        parcel.writeString(endChar)
        parcel.writeInt(endCount)
        parcel.writeInt(if (endInclude) 1 else 0)
        parcel.writeInt(if (trim) 1 else 0)
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultInterceptItem> {
        override fun createFromParcel(parcel: Parcel): ResultInterceptItem {
            // Reads the values in the order writeToParcel wrote them, and any nonzero int becomes
            // true; a null id makes !! throw.
            return ResultInterceptItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ResultInterceptItem?> {
            return arrayOfNulls(size)
        }
    }


}
