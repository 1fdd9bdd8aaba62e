/*
 * Defines one scanned-code record that Room stores as a row of t_codes and that Android can pass
 * between components as a Parcelable. The constructor properties are the persisted columns, while
 * the @Ignore properties in the body hold extra in-memory data that is neither stored nor
 * parceled. writeToParcel and Creator.createFromParcel must handle the same fields in the same
 * order, and equality rests on uuid alone.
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

@Entity(
    tableName = "t_codes",
    indices = [Index(value = ["uuid", "user_id", "scan_id"], unique = true)]
)
@TypeConverters(Converters::class)
data class ScanCode(
    var uuid: String,
    @NonNull
    @ColumnInfo(name = "scan_id")
    var scanId: String,
    var name: String = "",
    var content: String,
    @NonNull
    @ColumnInfo(name = "user_id")
    var userId: String,
    @ColumnInfo(name = "create_time")
    var createTime: Long,
    var desc: String = "",  // 描述使用这个字段
    var version: Int = 0,
    var count: Int = 1,  // 扫描次数
    var upload: Boolean = false,
    @ColumnInfo(name = "scan_time")
    var scanTime: Long = 0L,
    @ColumnInfo(name = "server_time")
    var serverTime: Long = 0L,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    @ColumnInfo(name = "deleted", typeAffinity = ColumnInfo.INTEGER)
    var deleted: Int = 0,
    @ColumnInfo(name = "image", typeAffinity = ColumnInfo.TEXT)
    var image: String? = null,
    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0L
) : Parcelable {
    /**
     * Body properties are outside the constructor, so copy() or a parcel round trip leaves them at
     * their defaults, for example preCount back at -1.
     */
    @Ignore
    var desc2: String? = null

    @Ignore
    var desc3: String? = null

    @Ignore
    var brand: String? = null

    @Ignore
    var codes: MutableList<String>? = null

    @Ignore
    var localImage: String? = null

    @Ignore
    var state: String? = null

    @Ignore
    var code2: String? = null

    @Ignore
    var scanType: Int = 0

    @Ignore
    var preCount: Int = -1

    @Ignore
    var rule: ScanRule? = null

    @Ignore
    var rule2: ScanRule? = null

    @Ignore
    var format: String = ""

    @Ignore
    var code: String = ""

    /**
     * Two instances with the same uuid are equal even when scanId, userId or id differ, which
     * matches the uuid-only hashCode and means a HashSet keeps just one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ScanCode
        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun toString(): String {
        return "ScanCode(uuid='$uuid', scanId='$scanId', name='$name', content='$content', userId='$userId', createTime=$createTime, desc='$desc', version=$version, count=$count, upload=$upload, scanTime=$scanTime, serverTime=$serverTime, id=$id, preCount=$preCount)"
    }


    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in exactly
     * this order, so adding or moving a field here needs the same change there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(scanId)
        out.writeString(name)
        out.writeString(content)
        out.writeString(userId)
        out.writeLong(createTime)
        out.writeString(desc)
        out.writeInt(version)
        out.writeInt(count)
        // Written as 1 or 0; the reader treats any nonzero int as true.
        out.writeInt(if (upload) 1 else 0)
        out.writeLong(scanTime)
        out.writeLong(serverTime)
        out.writeLong(id)
        out.writeInt(deleted)
        // image is the only nullable string, so it alone is read back without !!.
        out.writeString(image)
        out.writeLong(updateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanCode> = Creator()
    }

    class Creator : Parcelable.Creator<ScanCode> {
        override fun createFromParcel(parcel: Parcel): ScanCode {
            return ScanCode(
                uuid = parcel.readString()!!,
                scanId = parcel.readString()!!,
                name = parcel.readString()!!,
                content = parcel.readString()!!,
                userId = parcel.readString()!!,
                createTime = parcel.readLong(),
                desc = parcel.readString()!!,
                version = parcel.readInt(),
                count = parcel.readInt(),
                upload = parcel.readInt() != 0,
                scanTime = parcel.readLong(),
                serverTime = parcel.readLong(),
                id = parcel.readLong(),
                deleted = parcel.readInt(),
                image = parcel.readString(),
                updateTime = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ScanCode?> {
            return arrayOfNulls(size)
        }
    }
}
