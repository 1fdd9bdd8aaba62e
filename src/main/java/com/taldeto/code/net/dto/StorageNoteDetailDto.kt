/*
 * Carries one storage note, including its optional warehouse, customer, supplier and project, its
 * text fields and its goods lines, and moves it through an Android Parcel by hand. writeToParcel
 * writes the fields in a fixed order, and CREATOR's createFromParcel reads them back in exactly
 * that order, so the two must change together. A nullable nested object is preceded by an int
 * flag, and the goods list by its count. Each good is written by StorageNoteGoodDto's own code.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class StorageNoteDetailDto(
    var uuid: String,
    var type: Int,
    var mode: Int,
    var wareHouse: WareHouseDto?,
    var customer: CustomerDto?,
    var supplier: SupplierDto?,
    var project: ProjectDto?,
    var comment: String?,
    var image: String,
    var usedTime: String,
    var createrName: String?,
    var verifyName: String?,
    var noteGoods: MutableList<StorageNoteGoodDto>,
    var createTime: String,
) : Parcelable {
    companion object{
        @Suppress("deprecation")
        @JvmField
        val CREATOR = object : Parcelable.Creator<StorageNoteDetailDto> {
            // Reads are positional: each call takes the next value, so one read out of step shifts
            // every later field.
            override fun createFromParcel(parcel: Parcel): StorageNoteDetailDto {
                // The !! throws NullPointerException if a null string was written in this slot,
                // and the same holds for image, usedTime and createTime.
                val uuid = parcel.readString()!!
                val type = parcel.readInt()
                val mode = parcel.readInt()
                // A flag of 0 means the object was absent and nothing follows it; any other value
                // means the object's fields come next.
                val wareHouse = if (parcel.readInt() == 0) null else parcelableCreator<WareHouseDto>().createFromParcel(parcel)
                val customer = if (parcel.readInt() == 0) null else CustomerDto.CREATOR.createFromParcel(parcel)
                val supplier = if (parcel.readInt() == 0) null else parcelableCreator<SupplierDto>().createFromParcel(parcel)
                val project = if (parcel.readInt() == 0) null else ProjectDto.CREATOR.createFromParcel(parcel)
                val comment = parcel.readString()
                val image = parcel.readString()!!
                val usedTime = parcel.readString()!!
                val createrName = parcel.readString()
                val verifyName = parcel.readString()
                val noteGoodsSize = parcel.readInt()
                // MutableList runs the lambda once per index, in order, so a count of 2 reads the
                // next two goods one after the other before createTime.
                val noteGoods = MutableList(noteGoodsSize){
                    StorageNoteGoodDto.CREATOR.createFromParcel(parcel)
                }
                val createTime = parcel.readString()!!
                return StorageNoteDetailDto(uuid, type, mode, wareHouse, customer, supplier, project, comment, image, usedTime, createrName, verifyName, noteGoods, createTime)
            }

            override fun newArray(size: Int): Array<StorageNoteDetailDto?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeInt(type)
        parcel.writeInt(mode)
        // The 0/1 flag must come before the object's own fields, to match the readInt check in
        // createFromParcel.
        if(wareHouse == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            wareHouse!!.writeToParcel(parcel, flags)
        }
        if(customer == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            customer!!.writeToParcel(parcel, flags)
        }
        if(supplier == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            supplier!!.writeToParcel(parcel, flags)
        }
        if(project == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            project!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(comment)
        parcel.writeString(image)
        parcel.writeString(usedTime)
        parcel.writeString(createrName)
        parcel.writeString(verifyName)
        parcel.writeInt(noteGoods.size)
        noteGoods.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(createTime)
    }

}
