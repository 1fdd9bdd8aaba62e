/*
 * Carries a request's paging and filter parameters and lets them cross Android parcels.
 * writeToParcel writes the fields in a fixed order and puts a 0/1 presence flag before each
 * nullable Long. The nested Creator reads them back in that order and is exposed through CREATOR.
 */
package com.taldeto.code.net.vo

import android.os.Parcel
import android.os.Parcelable

data class ScanExpressPageReqVo(var type: Int, var startTime: Long?, var endTime: Long?, var page: Int, var size: Int, var blurry: String?, var groupId: String? = null) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.type)
        // A flag of 0 alone stands for null, and a flag of 1 is followed by the long, so the
        // reader checks the flag first.
        if (this.startTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.startTime!!)
        }
        if (this.endTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.endTime!!)
        }
        // The write order must match the constructor arguments in createFromParcel, or values land
        // in the wrong fields.
        out.writeInt(this.page)
        out.writeInt(this.size)
        out.writeString(this.blurry)
        out.writeString(this.groupId)
    }

    class Creator : Parcelable.Creator<ScanExpressPageReqVo> {
        override fun createFromParcel(parcel: Parcel): ScanExpressPageReqVo {
            return ScanExpressPageReqVo(
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ScanExpressPageReqVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * CREATOR is exposed as a static field so Android's parcel machinery can find it by that
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ScanExpressPageReqVo> = Creator()
    }
}
