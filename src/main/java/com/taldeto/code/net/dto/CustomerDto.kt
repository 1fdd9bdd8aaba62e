/*
 * Writes a customer into a Parcel by hand and reads it back through CREATOR. writeToParcel writes
 * the nine fields in declaration order, and createFromParcel reads them in that same order, so
 * adding or moving a field means changing both.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * A customer of the old stock book; same shape as SupplierDto. Only uuid, name and enable are
 * required.
 */
data class CustomerDto(
    var uuid: String,
    var name: String,
    var comment: String?,
    var address: String?,
    var enable: Boolean,
    var image: String?,
    var contactName: String?,
    var contactPhone: String?,
    var contactEmail: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Write order must mirror CREATOR.createFromParcel; StorageNoteDetailDto writes it inline.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(comment)
        parcel.writeString(address)
        // enable travels as an int, 1 or 0; createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (enable) 1 else 0)
        parcel.writeString(image)
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
        parcel.writeString(contactEmail)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerDto> = object : Parcelable.Creator<CustomerDto> {
            // uuid and name are read with !!, so a parcel holding null in either of the first two
            // string slots throws here.
            override fun createFromParcel(parcel: Parcel): CustomerDto = CustomerDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<CustomerDto?> = arrayOfNulls(size)
        }
    }
}
