package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * A batch of a good in the old stock book: batch number and production date ("yyyy-MM-dd"), with
 * the whole good embedded.
 */
data class GoodBatchDto(
    var uuid: String,
    var batchNo: String,
    var productTime: String?,
    var good: GoodDto
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Write order must mirror CREATOR.createFromParcel; StorageNoteGoodDto writes it inline.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(batchNo)
        parcel.writeString(productTime)
        // The good is written inline with no null marker or class name. The reader must therefore
        // call GoodDto's creator directly, at this exact position.
        good.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodBatchDto> = object : Parcelable.Creator<GoodBatchDto> {
            override fun createFromParcel(parcel: Parcel): GoodBatchDto = GoodBatchDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcelableCreator<GoodDto>().createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<GoodBatchDto?> = arrayOfNulls(size)
        }
    }
}
