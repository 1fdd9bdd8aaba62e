/*
 * Pairs a GoodDto with a count and an optional batch id as a Parcelable. The parcel holds the
 * good's fields first, then num, then batchId.
 */
package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.taldeto.code.net.dto.GoodDto

data class GoodWithNum(
    var good: GoodDto,
    var num: Int = 0,
    var batchId: String ?= null,
) :Parcelable{
    // Equality ignores num: the same good in the same batch is one entry.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GoodWithNum
        if (good != other.good) return false
        if (batchId != other.batchId) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes only good and batchId (a null batchId adds 0), multiplying by 31, so entries that
        // are equal despite different nums hash alike.
        var result = good.hashCode()
        result = 31 * result + (batchId?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // GoodDto writes its own fields here, so this layout must match what
        // parcelableCreator<GoodDto> reads back in createFromParcel.
        good.writeToParcel(out,i)
        out.writeInt(num)
        out.writeString(batchId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodWithNum> {
        override fun createFromParcel(parcel: Parcel): GoodWithNum {
            // Reads GoodDto through its creator, then num, then batchId, mirroring writeToParcel's
            // order; any change on one side must be made on the other.
            return GoodWithNum(
                parcelableCreator<GoodDto>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()
            )
        }
        override fun newArray(i: Int): Array<GoodWithNum?> {
            return arrayOfNulls(i)
        }

    }
}
