/*
 * Carries a unit's uuid, name and two flags and makes it Parcelable; the booleans travel as ints,
 * 1 for true and 0 for false.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

data class UnitDto(
    var uuid: String,
    var name: String,
    //是否支持小数计数
    var supportDecimal: Boolean,
    //是否是默认单位
    var defautl: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(name)
        out.writeInt(if (supportDecimal) 1 else 0)
        out.writeInt(if (defautl) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UnitDto> {
        override fun createFromParcel(parcel: Parcel): UnitDto {
            val uuid = parcel.readString()!!
            val name = parcel.readString()!!
            // Any nonzero int reads as true, not only 1.
            val supportDecimal = parcel.readInt() != 0
            val iDefaut = parcel.readInt() != 0
            // defautl is restored by position, so it must be read after supportDecimal, matching
            // the write order.
            return UnitDto(uuid, name, supportDecimal, iDefaut)
        }

        override fun newArray(size: Int): Array<UnitDto?> {
            return arrayOfNulls<UnitDto?>(size)
        }
    }
}
