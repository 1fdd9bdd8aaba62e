/*
 * Carries three integer counts and implements Parcelable by hand so they can pass through a
 * Parcel.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

data class SignTodayDto(var points: Int, var total: Int, var days: Int): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(points)
        out.writeInt(total)
        out.writeInt(days)
    }

    companion object CREATOR :Parcelable.Creator<SignTodayDto>{
        override fun createFromParcel(parcel: Parcel): SignTodayDto {
            // Reads points, total and days in the order writeToParcel wrote them; changing either
            // order alone would swap values.
            return SignTodayDto(parcel.readInt(),parcel.readInt(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<SignTodayDto?> {
            return arrayOfNulls(size)
        }

    }
}
