/*
 * Holds one goods line of a storage note: its good, batch, quantity, comment and an optional whole
 * note, written by hand into a Parcel. writeToParcel and createFromParcel follow the same field
 * order. The note is written through StorageNoteDetailDto, which in turn writes its goods through
 * this class.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class StorageNoteGoodDto(
    var uuid: String,
    var good: GoodDto,
    var batch: GoodBatchDto,
    var number: Int,
    var comment: String?,
    var note: StorageNoteDetailDto? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        // The good and batch are non-null and are written without a presence flag, so the reader
        // always reads them directly.
        good.writeToParcel(parcel, flags)
        batch.writeToParcel(parcel, flags)
        parcel.writeInt(number)
        parcel.writeString(comment)
        if(note == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            note!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("deprecation")
        @JvmField
        val CREATOR: Parcelable.Creator<StorageNoteGoodDto> = object : Parcelable.Creator<StorageNoteGoodDto> {
            override fun createFromParcel(parcel: Parcel): StorageNoteGoodDto {
                val uuid = parcel.readString()!!
                val good = parcelableCreator<GoodDto>().createFromParcel(parcel)
                val batch = GoodBatchDto.CREATOR.createFromParcel(parcel)
                val number = parcel.readInt()
                val comment = parcel.readString()
                // Only a flag of 0 gives null; any other value reads a full StorageNoteDetailDto,
                // including its goods list.
                val note = if(parcel.readInt() == 0){
                    null
                }else{
                    StorageNoteDetailDto.CREATOR.createFromParcel(parcel)
                }
                return StorageNoteGoodDto(uuid, good, batch, number, comment, note)
            }

            override fun newArray(size: Int): Array<StorageNoteGoodDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
