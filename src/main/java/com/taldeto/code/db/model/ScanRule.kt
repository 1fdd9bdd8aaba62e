/*
 * Defines a scan rule that Room stores in table t_rules and that Android components can pass as a
 * Parcelable. A unique index spans name, user id and uuid. writeToParcel and
 * Creator.createFromParcel must list the twelve fields in the same order, because values are
 * matched back to constructor arguments by position alone. Equality and hash code use uuid only,
 * so two copies that differ only in content, version or id count as the same rule.
 */
package com.taldeto.code.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.util.DbConverters

@Entity(
    tableName = "t_rules",
    indices = [
        Index(value = ["name", "user_id", "uuid"], unique = true)
    ],
)
@TypeConverters(value = [(DbConverters::class)])
data class ScanRule(
    var uuid: String,

    var name: String,

    @ColumnInfo(name = "user_id")
    var userId: String,

    @ColumnInfo(name = "create_time")
    var createTime: Long,

    var content: String,
    @ColumnInfo(name = "content_rule")
    var contentRule: Int,

    var mode: Int = 0,

    @ColumnInfo(name = "server_time")
    var serverTime: Long = 0L,

    var version: Int = 0,

    @ColumnInfo(name = "limit_count")
    var limitCount: Int = -1,

    @ColumnInfo(name = "limit_count_mode")
    var limitCountMode: Int = 0,

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order follows the constructor, so createFromParcel can pass each read straight through.
     * A new field must go at the same position in both methods.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(uuid)
            it.writeString(name)
            it.writeString(userId)
            it.writeLong(createTime)
            it.writeString(content)
            it.writeInt(contentRule)
            it.writeInt(mode)
            it.writeLong(serverTime)
            it.writeInt(version)
            it.writeInt(limitCount)
            it.writeInt(limitCountMode)
            it.writeLong(id)
        }
    }

    class Creator : Parcelable.Creator<ScanRule> {
        override fun createFromParcel(parcel: Parcel): ScanRule {
            return ScanRule(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<ScanRule?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanRule> = Creator()
    }

    /**
     * Rules with equal uuid are equal even if every other field differs, so a HashSet keeps only
     * one rule per uuid.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ScanRule
        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes uuid alone, which keeps it consistent with equals.
        return uuid.hashCode()
    }

}
