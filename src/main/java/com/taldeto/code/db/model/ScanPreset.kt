/*
 * Defines a saved scan preset that Room stores in table t_preset and that Android components can
 * pass as a Parcelable. writeToParcel and Creator.createFromParcel must handle the same ten fields
 * in the same order, or values shift into the wrong constructor slots. The @Ignore fields checked
 * and count exist only in memory: Room skips them, parceling drops them, and equality ignores
 * them.
 */
package com.taldeto.code.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.util.DbConverters

/**
 * The composite unique index makes SQLite reject a second row with the same content, user id and
 * uuid, unless the insert sets a conflict strategy.
 */
@Entity(
    tableName = "t_preset",
    indices = [
        Index(value = ["content", "user_id", "uuid"], unique = true)
    ],
)
@TypeConverters(value = [(DbConverters::class)])
data class ScanPreset(
    var uuid: String,

    var name: String,

    var content: String,

    @ColumnInfo(name = "user_id")
    var userId: String,

    var desc: String = "",
    @ColumnInfo(name = "create_time")
    var createTime: Long,

    var upload: Boolean = false,

    @ColumnInfo(name = "server_time")
    var serverTime: Long = 0L,
    
    var version: Int = 0,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
) : Parcelable {

    /**
     * After a database load or a trip through a Parcel, this is false again.
     */
    @Ignore
    var checked = false

    /**
     * After a database load or a trip through a Parcel, this is null again.
     */
    @Ignore
    var count: Int? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(uuid)
            it.writeString(name)
            it.writeString(content)
            it.writeString(userId)
            it.writeString(desc)
            it.writeLong(createTime)
            // A Boolean is sent as an Int here, and createFromParcel turns it back with != 0.
            it.writeInt(if (upload) 1 else 0)
            it.writeLong(serverTime)
            it.writeInt(version)
            it.writeLong(id)
        }
    }

    class Creator : Parcelable.Creator<ScanPreset> {
        override fun createFromParcel(parcel: Parcel): ScanPreset {
            // Reads must follow the order of writeToParcel. Each !! throws on a null string, which
            // writeToParcel does not write for these non-null properties.
            return ScanPreset(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<ScanPreset?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanPreset> = Creator()
    }

    /**
     * Every constructor property is compared, id included, so a preset before insert (id 0) is not
     * equal to its stored copy with, say, id 12.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanPreset) return false

        if (uuid != other.uuid) return false
        if (name != other.name) return false
        if (content != other.content) return false
        if (userId != other.userId) return false
        if (desc != other.desc) return false
        if (createTime != other.createTime) return false
        if (upload != other.upload) return false
        if (serverTime != other.serverTime) return false
        if (version != other.version) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Mixes the same ten fields that equals compares, so equal presets get equal hashes.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (if (upload) 1 else 0)
        result = 31 * result + serverTime.hashCode()
        result = 31 * result + version
        result = 31 * result + id.hashCode()
        return result
    }

}
