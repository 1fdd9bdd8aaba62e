/*
 * Holds one scanned waybill record as a Room row in t_express and makes it Parcelable so it can
 * pass between Android components. writeToParcel writes all twenty constructor fields in
 * declaration order, and Creator.createFromParcel reads them back in that same order. The two
 * lists must always change together. Equality and hashing rest on uuid alone.
 */
package com.taldeto.code.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.common.db.util.Converters

@Entity(tableName = "t_express")
@TypeConverters(Converters::class)
data class ScanExpress(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                       var uuid: String,
                       @NonNull @ColumnInfo(name = "user_id") var userId: String,
                       @ColumnInfo(name = "waybill_no") var waybillNo: String,
                       var type: Int = 0,
                       var address: String = "",
                       var name: String = "",
                       var phone: String = "",
                       var image: String = "",
                       var labels: String = "",
                       var comment: String = "",
                       var exception: Boolean = false,
                       @ColumnInfo(name = "create_time") var createTime: Long,
                       @ColumnInfo(name = "update_time") var updateTime: Long,
                       @ColumnInfo(name = "local_image") var localImage: String? = null,
                       @ColumnInfo(name = "scan_time") var scanTime: Long = 0,
                       var extend: String = "",
                       var completed: Boolean = false,
                       var upload: Boolean = false,
                       @ColumnInfo(name = "deleted",
                           typeAffinity = ColumnInfo.INTEGER) var deleted: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Booleans are written as 1 or 0 and decoded with != 0. Reordering any write here without the
     * same change in Creator shifts every later field into the wrong slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(uuid)
        out.writeString(userId)
        out.writeString(waybillNo)
        out.writeInt(type)
        out.writeString(address)
        out.writeString(name)
        out.writeString(phone)
        out.writeString(image)
        out.writeString(labels)
        out.writeString(comment)
        out.writeInt((if (exception) 1 else 0))
        out.writeLong(createTime)
        out.writeLong(updateTime)
        // localImage is the only nullable String. The reader leaves it without !!, so a null value
        // comes back as null.
        out.writeString(localImage)
        out.writeLong(scanTime)
        out.writeString(extend)
        out.writeInt((if (completed) 1 else 0))
        out.writeInt((if (upload) 1 else 0))
        out.writeInt(deleted)
    }

    /**
     * Rows with the same uuid compare equal even when id, waybillNo or any other field differs, so
     * sets and map keys keep only one of them. hashCode stays consistent with this by hashing uuid
     * only.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ScanExpress
        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun toString(): String {
        return "ScanExpress(id=$id, uuid=$uuid, userId=$userId, waybillNo=$waybillNo, type=$type, address=$address, name=$name, phone=$phone, image=$image, labels=$labels, comment=$comment, exception=$exception, createTime=$createTime, updateTime=$updateTime, localImage=$localImage, scanTime=$scanTime, extend=$extend, completed=$completed, upload=$upload, deleted=$deleted)"
    }

    class Creator : Parcelable.Creator<ScanExpress> {
        /**
         * The arguments are positional and mirror writeToParcel. Each non-null String is asserted
         * with !!, so a null in one of those slots throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): ScanExpress = ScanExpress(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<ScanExpress?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ScanExpress> = Creator()
    }
}
