/*
 * Stores one note as a Room row in t_note, where each uuid and user_id pair must be unique, and
 * makes it Parcelable. writeToParcel writes the thirteen constructor fields in order, and
 * Creator.createFromParcel reads them back in that same order. equals and hashCode compare uuid
 * only.
 */
package com.taldeto.code.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.common.db.util.Converters

/**
 * The unique index makes an insert that repeats a uuid for the same user_id a conflict. The same
 * uuid under a different user_id is allowed.
 */
@Entity(tableName = "t_note", indices = [Index(value = ["uuid", "user_id"], unique = true)])
@TypeConverters(Converters::class)
data class ScanNote(var uuid: String,
    var name: String,
    var comment: String,
    @NonNull @ColumnInfo(name = "user_id") var userId: String,
    @ColumnInfo(name = "create_time") var createTime: Long,
    @ColumnInfo(name = "update_time") var updateTime: Long = 0,
    var input: Boolean = false,
    var type: String = "",
    var version: Int = 0,
    var upload: Boolean = false,
    @ColumnInfo(name = "server_time") var serverTime:Long = 0,
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "deleted", typeAffinity = ColumnInfo.INTEGER) var deleted: Int = 0
) : Parcelable {

    @Ignore
    var count: Int = 0

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(name)
        out.writeString(comment)
        out.writeString(userId)
        out.writeLong(createTime)
        out.writeLong(updateTime)
        out.writeInt((if (input) 1 else 0))
        out.writeString(type)
        out.writeInt(version)
        out.writeInt((if (upload) 1 else 0))
        out.writeLong(serverTime)
        out.writeLong(id)
        out.writeInt(deleted)
    }

    /**
     * Two notes that share a uuid are equal even with different user_id values, although the index
     * lets both exist as separate rows.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ScanNote
        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun toString(): String {
        return "ScanNote(name='$name', comment='$comment', createTime=$createTime, input=$input, type='$type', deleted=$deleted)"
    }

    class Creator : Parcelable.Creator<ScanNote> {
        /**
         * id is read second to last, matching its position in both the constructor and
         * writeToParcel. Every String except none is asserted non-null with !!, so a null in any
         * slot throws.
         */
        override fun createFromParcel(parcel: Parcel): ScanNote = ScanNote(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<ScanNote?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ScanNote> = Creator()
    }
}
